/*
 * Queues bets behind a fixed delay set at construction. addBet stamps each bet with its due time,
 * and getDelayedBetList hands back and drops the bets whose time has passed.
 */
package com.calrilia.betting;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

/**
 * Holds bets until their delay has passed. Each bet keeps its due time in milliseconds.
 */
public class DelayBets {

	private long delay;
	private Hashtable<JSONBet, Long> betHash;

	public DelayBets(long delay) {

		this.delay = delay;
		betHash = new Hashtable<>();
	}

	public void addBet(JSONBet jsonBet) {
		long dueTime = System.currentTimeMillis() + delay;
		betHash.put(jsonBet, dueTime);
	}

	public LinkedList<JSONBet> getDelayedBetList() {

		LinkedList<JSONBet> dueBetList = new LinkedList<JSONBet>();
		for (Enumeration<JSONBet> e = betHash.keys(); e.hasMoreElements();) {
			JSONBet jsonBet = e.nextElement();
			// A bet is returned only strictly after its due time, and it is removed, so it is
			// returned once.
			if (System.currentTimeMillis() > betHash.get(jsonBet)) {
				dueBetList.add(jsonBet);
				betHash.remove(jsonBet);
			}
		}
		return dueBetList;
	}
}
