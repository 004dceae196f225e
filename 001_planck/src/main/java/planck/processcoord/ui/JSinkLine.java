package planck.processcoord.ui;

import java.awt.Dimension;

import javax.swing.JSeparator;

/**
 * A sunken horizontal line under a heading; it keeps its height in a vertical box.
 */
public class JSinkLine extends JSeparator
{
	private static final long serialVersionUID = 4044516434930627817L;

	public JSinkLine()
	{
		setAlignmentX(0);
	}

	@Override
	public Dimension getMaximumSize()
	{
		return new Dimension(Short.MAX_VALUE, getPreferredSize().height);
	}
}
