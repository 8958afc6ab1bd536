/*
 * Finds a grid path between two map cells with an A*-style search over the MapEx grid for one
 * layer. find clamps the goal inside the map, then repeatedly takes a node from a NodeList and
 * expands its up to eight neighbours through getNeighbors, conditionalAdd and isSkipped. Each cell
 * is tagged open or closed in a packed byte array, and solve rebuilds the path from the parent
 * links. Costs are a Manhattan estimate to the goal plus per-step costs, and the one instance is
 * created lazily.
 */
package base.math;

import java.util.Vector;

import work.gameobj.MapEx;

public class AStar {

	/**
	 * Bit masks for the packed state array: each byte holds four cells, with cell id % 4 picking a
	 * pair of bits, the Open bit (1, 4, 16, 64) and the Close bit just above it (2, 8, 32, 128).
	 */
	private final short[] Open = { 1, 1 << 2, 1 << 4, 1 << 6 };
	private final short[] Close = { 1 << 1, 1 << 3, 1 << 5, 1 << 7 };
	private final byte linealCost = 10; // 直线方向步行所需花费
	private final byte diagonalCost = 14; // 斜线方向步行所需花费

	/**
	 * These values only act as switch labels in isSkipped; they must stay distinct, not form a bit
	 * mask.
	 */
	private final byte LEFT_TOP = 1; //左上
	private final byte LEFT_BOTTOM = 1<<2; //左下
	private final byte RIGHT_TOP = 1<<1|1<<2; //右上
	private final byte RIGHT_BOTTOM = 1<<3; //右下

	private static AStar aStar;

	private AStar() {

	}

	/**
	 * Created on the first call and returned again on every later call.
	 */
	public static AStar getInstance() {
		if (aStar == null)
			aStar = new AStar();
		return aStar;
	}

	/**
	 * Walks the parent links back from n, inserting each node at the front, so the result runs
	 * from the start node (parent null) to n.
	 */
	private Vector solve(Node n) {
		Vector path = new Vector();
		path.addElement(n);
		while (n.parent != null) {
			n = n.parent;
			path.insertElementAt(n, 0);
		}
		return path;
	}

	/**
	 * 寻路
	 * 
	 * @param begin
	 *            开始节点
	 * @param end
	 *            结束节点
	 * @param openAllArea
	 *            最大搜索次数,超出后返回当前最优节点的路径
	 * @return 路径
	 */
	public Vector find(byte layerType, Node begin, Node end, int openAllArea) {
		byte bi;

		byte cols = MapEx.getInstance().cols;
		byte rows = MapEx.getInstance().rows;

		// Clamps the goal into columns 1..cols-1 and rows 1..rows-1; with cols 20, an end.x of 25
		// becomes 19 and 0 becomes 1. This changes the caller's end node.
		if (end.x<1) {
			end.x = 1;
		} else if (end.x > cols - 1) {
			end.x = (cols - 1);
		}
		if (end.y<1) {
			end.y = 1;
		} else if (end.y > rows - 1) {
			end.y = (rows - 1);
		}

		NodeList OpenList = new NodeList();
		// Two bits per cell and four cells per byte, so a 10x10 map needs 100/4+1 = 26 bytes.
		byte[] state = new byte[(cols * rows / 4) + 1];
		int cur_id = 0;
		int state_id = 0;

		begin.costFromStart = 0;
		begin.costToGoal = currentToGoalCostEstimate(begin, end);
		begin.totalCost = begin.costToGoal + begin.costFromStart;
		begin.parent = null;

		OpenList.addNode(begin);
		setState(state, cols, begin.x, begin.y, true);

		while (OpenList.size() > 0) {

			// cur_id counts pops; once it exceeds openAllArea, the path to the next node popped is
			// returned as a partial result, so openAllArea 0 gives a path holding only begin.
			cur_id++;
			if (cur_id > openAllArea) {
				return solve(OpenList.pop());
			}

			Node curNode = OpenList.pop();

			if (isSame(curNode, end)) {
				return solve(curNode);
			} else {
				setState(state, cols, curNode.x, curNode.y, false);

				Vector neighbors = getNeighbors(layerType, curNode);
				for (int i = 0; i < neighbors.size(); i++) {
					// 判断此点是否已在open表或close表中
					Node neighborhood = (Node) neighbors.elementAt(i);
					// A cell is costed and queued only when first discovered; a cell already
					// marked open or closed is skipped, so its cost and parent are never updated
					// later.
					state_id = neighborhood.x + neighborhood.y * cols;
					bi = state[(state_id / 4)];
					if ((Close[state_id % 4] & bi) == 0
							&& (Open[state_id % 4] & bi) == 0) {
						neighborhood.costFromStart = curNode.costFromStart
								+ neighborToCurrentCostEstimate(layerType, curNode,
										neighborhood);
						neighborhood.costToGoal = currentToGoalCostEstimate(neighborhood, end);
						neighborhood.totalCost = neighborhood.costFromStart
								+ neighborhood.costToGoal;
						neighborhood.parent = curNode;
						OpenList.addNode(neighborhood);

						setState(state, cols, neighborhood.x, neighborhood.y,
								true);
					}
				}
			}
		}
		// Reached when every reachable cell was expanded without meeting the goal.
		return null;
	}

	private void setState(byte[] pState, int cols, int x, int y, boolean bOpen) {
		int id = x + y * cols;
		if (bOpen) {
			pState[(id / 4)] |= Open[id % 4];
		} else {
			pState[(id / 4)] |= Close[id % 4];
		}
	}

	private boolean isSame(Node p1, Node p2) {
		return p1.x == p2.x && p1.y == p2.y;
	}

	// 估价值计算函数
	private int currentToGoalCostEstimate(Node p1, Node p2) {
		// Manhattan distance times 14; from (2,3) to (5,7) this gives (3+4)*14 = 98.
		return (Math.abs(p1.x - p2.x) + Math.abs(p1.y - p2.y)) * diagonalCost;
	}

	// 计算相邻结点之间的花费
	private int neighborToCurrentCostEstimate(byte layerType, Node p1, Node p2) {
		int d1 = Math.abs(p1.x - p2.x);
		int d2 = Math.abs(p1.y - p2.y);
		// A diagonal step costs (1+1)*14 = 28 and a straight step 1*10 = 10.
		if (d1 == 1 && d2 == 1)
			return (d1 + d2) * diagonalCost;
		return (d1 + d2) * linealCost;
	}

	private boolean isBlock(byte layerType, int x, int y) {
		return MapEx.getInstance().isBlock(layerType, x, y);
	}

	// 增加邻居元素，只有不是障碍物所在的点才会被增加
	private void conditionalAdd(byte layerType, Vector path, Node p, int dx, int dy) {
		int x = p.x;
		int y = p.y;
		x += dx;
		y += dy;
		if (isBlock(layerType, x, y))
			return;
		// A diagonal move is also dropped when isSkipped finds a blocked cell beside it.
		if (dx == -1 && dy == -1 && isSkipped(layerType, LEFT_TOP, x, y))
			return;
		else if (dx == -1 && dy == 1 && isSkipped(layerType, LEFT_BOTTOM, x, y))
			return;
		else if (dx == 1 && dy == -1 && isSkipped(layerType, RIGHT_TOP, x, y))
			return;
		else if (dx == 1 && dy == 1 && isSkipped(layerType, RIGHT_BOTTOM, x, y))
			return;
		path.addElement(new Node(x, y));
	}

	private boolean isSkipped(byte layerType, int direction, int x, int y) {
		int x1, y1;
		x1 = y1 = 0;
		switch (direction) {
		case LEFT_TOP:
			x1 = x + 1;
			y1 = y + 1;
			break;
		case LEFT_BOTTOM:
			x1 = x + 1;
			y1 = y - 1;
			break;
		case RIGHT_TOP:
			x1 = x - 1;
			y1 = y + 1;
			break;
		case RIGHT_BOTTOM:
			x1 = x - 1;
			y1 = y - 1;
			break;

		default:
			return false;
		}

		// x1 and y1 point back toward the origin cell, so these two checks test the two cells that
		// share an edge with both origin and target; moving from (5,5) to (4,4) checks (4,5) and
		// (5,4), and if either is blocked the corner cannot be cut.
		return isBlock(layerType, x, y1) || isBlock(layerType, x1, y);
	}

	// 返回所有与此点相邻的点(最多8个点)
	public Vector getNeighbors(byte layerType, Node p) {
		// Neighbours are tried left column top to bottom, then above and below, then the right
		// column; each returned cell is a new Node that is not blocked and passes the corner rule.
		Vector result = new Vector();
		conditionalAdd(layerType, result, p, -1, -1);
		conditionalAdd(layerType, result, p, -1, 0);
		conditionalAdd(layerType, result, p, -1, 1);
		conditionalAdd(layerType, result, p, 0, -1);
		conditionalAdd(layerType, result, p, 0, 1);
		conditionalAdd(layerType, result, p, 1, -1);
		conditionalAdd(layerType, result, p, 1, 0);
		conditionalAdd(layerType, result, p, 1, 1);
		return result;
	}
}
