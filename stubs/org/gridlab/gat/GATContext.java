/*
 * Stand-in for JavaGAT's org.gridlab.gat.GATContext, the context of the grid job-submission
 * library, which can't be had here. The coordinator only creates it; modules run locally under the
 * scheduler "local".
 */
package org.gridlab.gat;

public class GATContext {
}
