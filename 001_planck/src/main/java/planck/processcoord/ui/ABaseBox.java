package planck.processcoord.ui;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;

/**
 * A box with helpers for laying out dialog content.
 */
public abstract class ABaseBox extends Box
{
	private static final long serialVersionUID = -1787718549618734484L;

	protected ABaseBox(int axis)
	{
		super(axis);
	}

	/**
	 * Put an empty margin around a component.
	 */
	public static void addEmptyBorder(JComponent c, int top, int left, int bottom, int right)
	{
		c.setBorder(BorderFactory.createEmptyBorder(top, left, bottom, right));
	}
}
