package com.calrilia.betting;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.LinkedList;

/**
 * Holds bets until their delay has passed. Each bet is keyed by its due time in milliseconds.
 */
public class DelayBets {

	private long delay;
	private Hashtable<Long, JSONBet> betHash;

	public DelayBets(long delay) {

		this.delay = delay;
		betHash = new Hashtable<>();
	}

	public void addBet(JSONBet jsonBet) {
		long dueTime = System.currentTimeMillis() + delay;
		betHash.put(dueTime, jsonBet);
	}

	/**
	 * A bet is returned once the clock has passed its due time, and it is removed so it is
	 * returned only once.
	 */
	public LinkedList<JSONBet> getDelayedBetList() {

		LinkedList<JSONBet> dueBetList = new LinkedList<JSONBet>();
		for (Enumeration<Long> e = betHash.keys(); e.hasMoreElements();) {
			Long dueTime = e.nextElement();
			if (System.currentTimeMillis() > dueTime) {
				dueBetList.add(betHash.get(dueTime));
				betHash.remove(dueTime);
			}
		}
		return dueBetList;
	}
}
