package co.com.zentabex;

/**
 * Constants that defines the command that are defined through
 * org.eclipse.ui.commands extension point.
 */
public interface ICommandIds {
	/**
	 * Each value must equal a command id declared through the commands extension point.
	 */
	public static final String CMD_USUARIOS = "co.com.zentabex.usuarioCmd";
	
	public static final String CMD_OPEN_MESSAGE = "co.com.zentabex.openMessage";

}
