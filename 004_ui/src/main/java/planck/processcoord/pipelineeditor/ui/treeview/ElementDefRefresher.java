/*
 * Runs the palette entries' refresh on one daemon thread, in the order the entries were added. add
 * queues an entry and wakes the thread, and run takes one entry at a time and releases the lock
 * before refreshing it, so add does not wait for a slow read. An interrupt while the thread waits
 * ends it.
 */
package planck.processcoord.pipelineeditor.ui.treeview;

import java.util.LinkedList;

/**
 * Reads the sources of new palette entries one after the other, in the background.
 */
public class ElementDefRefresher extends Thread {
  
  private LinkedList mQueue = new LinkedList();
  
  public ElementDefRefresher() {
    super("ElementDefRefresher");
    setDaemon(true);
  }
  
  public synchronized void add(ANode node) {
    mQueue.add(node);
    notifyAll();
  }
  
  @Override
  public void run() {
    while (true) {
      ANode node;
      synchronized (this) {
        while (mQueue.isEmpty()) {
          try {
            wait();
          } catch (InterruptedException ex) {
            return;
          }
        }
        node = (ANode) mQueue.removeFirst();
      }
      node.refresh();
    }
  }
}
