package com.calrilia.jsonshared;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/** Finds the components of a type anywhere below a container, for the Swing tests. */
public class Components {

	public static <T> List<T> find(Container c, Class<T> type) {
		List<T> found = new ArrayList<>();
		for (Component k : c.getComponents()) {
			if (type.isInstance(k)) found.add(type.cast(k));
			if (k instanceof Container) found.addAll(find((Container) k, type));
		}
		return found;
	}
}
