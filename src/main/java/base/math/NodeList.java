package base.math;

import java.util.Vector;

/**
 * AStar's open list: pop returns the node with the lowest totalCost, the earliest added first
 * among equal costs.
 */
public class NodeList {

	/**
	 * Sorted by descending totalCost, so the next node to pop is the last element.
	 */
	private Vector nodes = new Vector();

	public void addNode(Node n) {
		int lo = 0;
		int hi = nodes.size();
		while (lo < hi) {
			int mid = (lo + hi) >> 1;
			// Strict >: n goes in front of equal costs, so ties queued earlier stay nearer the end
			// and pop first.
			if (((Node) nodes.elementAt(mid)).totalCost > n.totalCost) {
				lo = mid + 1;
			} else {
				hi = mid;
			}
		}
		nodes.insertElementAt(n, lo);
	}

	public Node pop() {
		// An empty list throws NoSuchElementException.
		Node n = (Node) nodes.lastElement();
		nodes.removeElementAt(nodes.size() - 1);
		return n;
	}

	public int size() {
		return nodes.size();
	}
}
