package planck.processcoord.basics;

import java.io.Serializable;

import planck.processcoord.basics.dmci.ConSegment;
import planck.processcoord.basics.dmci.Connection;

/**
 * this is the basic implementation of an concection segemnt for PlanckCore
 * 
 * 
 */
public class BasicConSegment implements ConSegment, Serializable
{
	private static final long serialVersionUID = 7397977058220993959L;

	protected int xanf,xend,yanf,yend;
				
	protected int farest = -1;
		
	protected boolean halt,Rect;
		
	protected Connection farCon = null;

	
	/**
	 * this method copies the local content of this segment
	 * to tar so that no pointers are copied to target
	 */
	public void copyTo(ConSegment tar) 
	{
		// tar must be a BasicConSegment, or the cast throws ClassCastException. farest and farCon
		// are not copied, so the target keeps its own values for them.
		BasicConSegment Tar = (BasicConSegment) tar;
		Tar.xanf = xanf;
		Tar.xend = xend;
		Tar.yanf = yanf;
		Tar.yend = yend;	  
		Tar.Rect = Rect;
		Tar.halt  = halt;
	}
	
	/* returns the end point's X position*/
  public int getEndX()
  {
    return xend;
  }

  /* returns the end point's Y position*/
  public int getEndY()
  {
    return yend;
  }

  /* returns the end con*/
  public Connection getFarCon()
  {
    return farCon;
  }

  /* returns the point of the segment farest from
   * the start*/
  public int getFarestPoint()
  {
    return farest;
  }

  /* returns if one segments of the connection is stoping an halt_con
   * @return*/
  public boolean getHalt()
  {
    return halt;
  }

  /* returns true if the Segment is rectangular*/
  public boolean getIsRect()
  {
    return Rect;
  }

  /* returns the start point's X position*/
  public int getStartX()
  {
    return xanf;
  }

  /* returns the start point's Y position*/
  public int getStartY()
  {
    return yanf;
  }

  /* sets the end point's X position*/
  public void setEndX(int i)
  {
    xend = i;
  }

  /* sets the end point's Y position*/
  public void setEndY(int i)
  {
    yend = i;
  }

  /* sets the end con*/
  public void setFarCon(Connection val)
  {
    farCon = val;
  }

  /* sets the point of the segment farest from
   * the start*/
  public void setFarestPoint(int val)
  {
    farest = val;
  }

  /* sets if one segments of the connection is stoping an halt_con*/
  public void setHalt(boolean wert)
  {
    halt  = wert;
  }

  /* sets the Segment to rectangular*/
  public void setIsRect(boolean b)
  {
    Rect  = b;
  }

  /* sets the start point's X position*/
  public void setStartX(int i)
  {
    xanf = i;
  }

  /* sets the start point's Y position*/
  public void setStartY(int i)
  {
    yanf = i;
  }

}
