/*
 * Stand-in for the map and location SDK (com.baidu.*) that no registry serves: a route: its steps.
 * Only what the app calls; it draws no map and reaches no server.
 */
package com.baidu.mapapi.search;

import java.util.List;

public class MKRoute {

	private final List<MKStep> steps;

	public MKRoute(List<MKStep> steps) {
		this.steps = steps;
	}

	public int getNumSteps() {
		return steps.size();
	}

	public MKStep getStep(int index) {
		return steps.get(index);
	}
}
