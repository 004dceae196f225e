package planck.processcoord.pipelineeditor.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;

import planck.processcoord.Utils;

/**
 * Das Lineal.
 * <p>Diese Klasse stellt ein Lineal dar, welches in Zentimetern zu verwenden
 * ist, kann aber leicht dazu verwendet werden, auch Inches anzuzeigen</p>
 */

public class Rule extends JComponent implements PropertyChangeListener {
  
  /**
   * horizontaler Modus.
   */
  public static final int HORIZONTAL = 0;
  
  /**
   * die Bildschirmauflösung in Pixel pro Inch.
   */
  public static final int INCH = Toolkit.getDefaultToolkit().getScreenResolution();
  
  private static final Logger LOGGER = Logger.getLogger(Rule.class.getName());
  
  private static final long serialVersionUID = 6162238879420486283L;
  
  /**
   * die Stärke des Lineals in Pixel
   */
  public static final int SIZE = 20;
  
  /**
   * vertikaler Modus.
   */
  public static final int VERTICAL = 1;
  
  /**
   * die Inkrement Einheit für das metrische System (bzw. halber Inch).
   */
  private int mInc;
  
  /**
   * die metrische Einheit ist cm.
   */
  public boolean mIsMetric;
  
  /**
   * die Ausrichtung des Lineals.
   */
  public int mOrientation;
  
  /**
   * Pixel pro Einheit (cm bzw. Inch).
   */
  private int mUnits;
  
  public Rule(int o, boolean metric) {
    super();
    this.mOrientation = o;
    setIncrementAndUnits(metric);
    if (mOrientation == HORIZONTAL) {
      // Short.MAX_VALUE as length lets the layout stretch the ruler along the view, while the
      // thickness stays SIZE pixels.
      setPreferredSize(new Dimension(Short.MAX_VALUE, SIZE));
    }
    else {
      setPreferredSize(new Dimension(SIZE, Short.MAX_VALUE));
    }
  }
  
  @Override
  protected void paintComponent(Graphics g) {
    final Rectangle drawHere = g.getClipBounds();
    
    // Hintergrund füllen
    g.setColor(new Color(10, 10, 10, 10));
    // A nearly transparent fill (alpha 10) covers only the clip area.
    g.fillRect(drawHere.x, drawHere.y, drawHere.width, drawHere.height);
    
    // Striche erzeugen
    g.setFont(new Font("SansSerif", Font.PLAIN, 10));
    
    g.setColor(Color.black);
    int end = 0;
    int start = 0;
    int tickLength = 0;
    String text = null;
    
    // Horizontales Lineal
    if (mOrientation == HORIZONTAL) {
      // Start is rounded down and end rounded up to a multiple of mInc, so ticks cut by the clip
      // are still drawn. With mInc 37 and a clip at x 100, width 50, this gives start 74 and end
      // 185.
      start = (drawHere.x / mInc) * mInc;
      end = (((drawHere.x + drawHere.width) / mInc) + 1) * mInc;
    }
    else {
      // Vertikales Lineal
      start = (drawHere.y / mInc) * mInc;
      end = (((drawHere.y + drawHere.height) / mInc) + 1) * mInc;
    }
    
    // Zeichnen
    if (start == 0) {
      // At the origin the unit name is printed instead of a bare number. The loop then starts at
      // mInc so that 0 is not labelled twice.
      text = Integer.toString(0) + (mIsMetric ? " cm" : " in");
      tickLength = 10;
      if (mOrientation == HORIZONTAL) {
        g.drawLine(0, SIZE - 1, 0, SIZE - tickLength - 1);
        g.drawString(text, 2, 10);
      }
      else {
        g.drawLine(SIZE - 1, 0, SIZE - tickLength - 1, 0);
        g.drawString(text, 4, 10);
      }
      text = null;
      start = mInc;
    }
    
    for (int i = start; i < end; i += mInc) {
      // Every mUnits pixels a long, labelled tick marks a whole unit, and other steps get a short
      // tick without a label.
      if (i % mUnits == 0) {
        tickLength = 10;
        text = Integer.toString(i / mUnits);
      }
      else {
        tickLength = 7;
        text = null;
      }
      
      if (tickLength != 0) {
        if (mOrientation == HORIZONTAL) {
          g.drawLine(i, SIZE - 1, i, SIZE - tickLength - 1);
          if (text != null) {
            g.drawString(text, i - 3, 10);
          }
        } else {
          g.drawLine(SIZE - 1, i, SIZE - tickLength - 1, i);
          if (text != null) {
            g.drawString(text, 4, i + 3);
          }
        }
      }
    }
  }
  
  /**
   * der Listener über Änderungen der Größe.
   */
  public void propertyChange(PropertyChangeEvent e) {
    if ("preferredSize".equals(e.getPropertyName())) {
      try {
        // Only the length follows the view's preferred size, and the thickness is forced back to
        // SIZE. A value that is not a Dimension is logged, and the layout is still revalidated.
        final Dimension d = (Dimension) e.getNewValue();
        if (mOrientation == HORIZONTAL) {
          setPreferredSize(new Dimension(d.width, SIZE));
        } else {
          setPreferredSize(new Dimension(SIZE, d.height));
        }
      } catch (ClassCastException ex) {
        Utils.logThrows(LOGGER, Level.WARNING, "Common.error", ex);
      }
      revalidate();
    }
  }
  
  /**
   * Setzt die Einheiten für die Ticks abhängig von der Maßeinheit.
   * <p>Einheiten sind Inch und cm (metrisch)</p>
   * @param metric Flag ob Inch oder metrisches Maß verwendet werden soll
   */
  private void setIncrementAndUnits(boolean metric) {
    mIsMetric = metric;
    if (metric) {
      // In metric mode there is one tick per centimetre, every one labelled. At 96 dpi that is
      // (int)(96 / 2.54) = 37 pixels.
      mUnits = (int) (INCH / 2.54);
      mInc = mUnits;
    } else {
      // In imperial mode mInc is half an inch. At 96 dpi that gives a label every 96 pixels and a
      // short tick at 48.
      mUnits = INCH;
      mInc = mUnits / 2;
    }
  }
  
  /**
   * Wechselt die Einheiten des Lineals von imperial zu metrisch und zurück.
   * @param value true - metrisch, false - imperial
   */
  public void setMetric(boolean value) {
    setIncrementAndUnits(value);
    // The new units take effect only on the next paint.
    repaint();
  }
}
