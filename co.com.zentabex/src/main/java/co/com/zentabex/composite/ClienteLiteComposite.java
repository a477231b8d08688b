/*
 * Builds a fixed form of eight labelled text fields for a customer's NIT, name, contact, address,
 * city, phone, fax and email, laid out in rows with SWT's FormLayout. The constructor installs the
 * FormLayout, then initComponent creates, captions and styles every widget, and drawGUI attaches
 * each one. That order matters because FormAttachment objects point at controls that must already
 * exist. The text fields are public so the code holding the composite reads and fills the values
 * directly; the class keeps no data of its own.
 */
package co.com.zentabex.composite;

import co.com.zentabex.utils.ZentabexUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class ClienteLiteComposite extends Composite{
		
	/**
	 * Shared by all instances and looked up once when the class loads, using the keys passed to
	 * ZentabexUtil.getFont; labels get one font and text fields the other.
	 */
	static Font fuenteDefectoLabel = ZentabexUtil.getFont("Fuente.LabelTitulo");
	static Font fuenteDefectoText = ZentabexUtil.getFont("Fuente.TextCaptura");
	
	Label
	lbNit, lbCiudad,
	lbContacto, lbDireccion,
	lbEmail, lbFax,
	lbNombre, lbTelefono;
	/**
	 * Public so the owner of the composite can read and set the field values; nothing here
	 * validates or clears them.
	 */
	public Text
	txtNit, txtCiudad,
	txtContacto, txtDireccion,
	txtEmail, txtFax,
	txtNombre, txtTelefono; 
	/**
	 * Scratch holder reused by drawGUI; each widget is given a fresh FormData before the field is
	 * overwritten.
	 */
	FormData formData;
	
	public ClienteLiteComposite(Composite parent, int style) {
		super(parent, style);
		FormLayout form = new FormLayout();
		setLayout(form);
		initComponent();
		drawGUI();
	}

	private void initComponent() {
		lbNit = new Label(this,SWT.NONE);
		lbCiudad = new Label(this,SWT.NONE);
		lbContacto = new Label(this,SWT.NONE);
		lbDireccion = new Label(this,SWT.NONE);
		lbEmail = new Label(this,SWT.NONE);
		lbFax = new Label(this,SWT.NONE);			
		lbNombre = new Label(this,SWT.NONE);
		lbTelefono = new Label(this,SWT.NONE);
		
		// The text fields are created in top-to-bottom visual order, which is also SWT's default
		// tab order among siblings, so Tab moves down the form.
		txtNit = new Text(this, SWT.BORDER);
		txtNombre = new Text(this, SWT.BORDER);
		txtContacto = new Text(this, SWT.BORDER);
		txtDireccion = new Text(this, SWT.BORDER);
		txtCiudad = new Text(this, SWT.BORDER);
		txtTelefono = new Text(this, SWT.BORDER);
		txtFax = new Text(this, SWT.BORDER);
		txtEmail = new Text(this, SWT.BORDER);		
		
		lbNit.setText("*NIT:");
		lbCiudad.setText("Ciudad:");
		lbContacto.setText("Contacto:");
		lbDireccion.setText("Direccion:");
		lbEmail.setText("Email:");
		lbFax.setText("Fax:");
		lbNombre.setText("*Nombre:");
		lbTelefono.setText("*Telefono");
		
		lbNit.setFont(fuenteDefectoLabel);
		lbCiudad.setFont(fuenteDefectoLabel);
		lbContacto.setFont(fuenteDefectoLabel);
		lbDireccion.setFont(fuenteDefectoLabel);
		lbEmail.setFont(fuenteDefectoLabel);
		lbFax.setFont(fuenteDefectoLabel);
		lbNombre.setFont(fuenteDefectoLabel);
		lbTelefono.setFont(fuenteDefectoLabel);
		
		txtNit.setFont(fuenteDefectoText);
		txtCiudad.setFont(fuenteDefectoText);
		txtContacto.setFont(fuenteDefectoText);
		txtDireccion.setFont(fuenteDefectoText);
		txtEmail.setFont(fuenteDefectoText);
		txtFax.setFont(fuenteDefectoText);
		txtNombre.setFont(fuenteDefectoText);
		txtTelefono.setFont(fuenteDefectoText);
		
	}

	/**
	 * Each row pairs a label at the left edge with a text field 5 pixels to the label's right, and
	 * each row's top is 5 pixels below the previous row's text field. FormAttachment(n,5) means n
	 * percent of the composite's width plus 5 pixels, so in a 400-pixel-wide composite a label
	 * spans 5 to 65 and its field runs from 70 to 385.
	 */
	private void drawGUI() {		
		formData = new FormData();
		formData.top = new FormAttachment(0,5);
		formData.left = new FormAttachment(0,5);
		formData.right = new FormAttachment(15,5);
		lbNit.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(0,5);
		formData.left = new FormAttachment(lbNit,5);
		formData.right = new FormAttachment(95,5);
		txtNit.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(txtNit,5);
		formData.left = new FormAttachment(0,5);
		formData.right = new FormAttachment(15,5);
		lbNombre.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(txtNit,5);
		formData.left = new FormAttachment(lbNombre,5);
		formData.right = new FormAttachment(95,5);
		txtNombre.setLayoutData(formData);
		
		
		formData = new FormData();
		formData.top = new FormAttachment(txtNombre,5);
		formData.left = new FormAttachment(0,5);
		formData.right = new FormAttachment(15,5);
		lbContacto.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(txtNombre,5);
		formData.left = new FormAttachment(lbContacto,5);
		formData.right = new FormAttachment(95,5);
		txtContacto.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(txtContacto,5);
		formData.left = new FormAttachment(0,5);
		formData.right = new FormAttachment(15,5);
		lbDireccion.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(txtContacto,5);
		formData.left = new FormAttachment(lbDireccion,5);
		formData.right = new FormAttachment(95,5);
		txtDireccion.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(txtDireccion,5);
		formData.left = new FormAttachment(0,5);
		formData.right = new FormAttachment(15,5);
		lbCiudad.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(txtDireccion,5);
		formData.left = new FormAttachment(lbCiudad,5);
		formData.right = new FormAttachment(95,5);
		txtCiudad.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(txtCiudad,5);
		formData.left = new FormAttachment(0,5);
		formData.right = new FormAttachment(15,5);
		lbTelefono.setLayoutData(formData);
		
		// The phone row is split in two: the phone field stops at 45% plus 5, and the fax pair
		// starts at 50% plus 5. At 400 pixels the phone field ends at 185, the fax label covers
		// 205 to 265 and the fax field runs from 270 to 385.
		formData = new FormData();
		formData.top = new FormAttachment(txtCiudad,5);
		formData.left = new FormAttachment(lbTelefono,5);
		formData.right = new FormAttachment(45,5);
		txtTelefono.setLayoutData(formData);
		
		
		formData = new FormData();
		formData.top = new FormAttachment(txtCiudad,5);
		formData.left = new FormAttachment(50,5);
		formData.right = new FormAttachment(65,5);
		lbFax.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(txtCiudad,5);
		formData.left = new FormAttachment(lbFax,5);
		formData.right = new FormAttachment(95,5);
		txtFax.setLayoutData(formData);
		
		// The email row hangs below txtFax rather than txtTelefono; both are on the same row, so
		// either gives the same top unless their heights differ.
		formData = new FormData();
		formData.top = new FormAttachment(txtFax,5);
		formData.left = new FormAttachment(0,5);
		formData.right = new FormAttachment(15,5);
		lbEmail.setLayoutData(formData);
		
		formData = new FormData();
		formData.top = new FormAttachment(txtFax,5);
		formData.left = new FormAttachment(lbEmail,5);
		formData.right = new FormAttachment(95,5);
		txtEmail.setLayoutData(formData);
		
	}
	
}
