package planck.processcoord.ui;

import java.awt.Component;

import javax.swing.Box;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Dialog asking the user for a single line of text.
 */
public class InputDialog extends ADialog
{
	private static final long serialVersionUID = 4921861416335647483L;

	private JLabel mLabel = new JLabel();
	private JTextField mText = new JTextField();

	/**
	 * OK is action 0 and cancel is action 1.
	 */
	public InputDialog()
	{
		addAction("default.btn.ok", 0);
		addAction("default.btn.cancel", 1);
	}

	/**
	 * @return the text edited in this field.
	 */
	public String getText()
	{
		return mText.getText();
	}

	/**
	 * @param text the text of the input label
	 */
	public void setLabel(String text)
	{
		mLabel.setText(text);
	}

	/**
	 * Set the text edited in this field.
	 * @param text the text or null.
	 */
	public void setText(String text)
	{
		mText.setText(text);
	}

	/*
	 * (non-Javadoc)
	 * @see planck.processcoord.ui.ADialog#createMain()
	 */
	@Override
	protected Component createMain()
	{
		addEscapeAction();

		final Box result = Box.createHorizontalBox();

		// The border is added before the children; they are laid out inside it.
		ABaseBox.addEmptyBorder(result, 10, 10, 10, 10);
		result.add(mLabel);
		result.add(Box.createHorizontalStrut(10));
		result.add(mText);

		return result;
	}

	/*
	 * (non-Javadoc)
	 * @see planck.processcoord.ui.ADialog#moveDialog()
	 */
	@Override
	protected void moveDialog()
	{
		super.moveDialog();
		// Focus moves to the text field after the dialog is placed, so typing goes straight into
		// it.
		mText.grabFocus();
	}
}
