package base.math;

/**
 * A point: a map cell for AStar, or pixel coordinates elsewhere. The costs and parent are AStar's
 * bookkeeping.
 */
public class Node {

	/**
	 * Coordinates only. NodeList reads totalCost, so set it before addNode and not after.
	 */
	public int x;
	public int y;
	public int costFromStart;
	public int costToGoal;
	public int totalCost;
	public Node parent;

	public Node(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
