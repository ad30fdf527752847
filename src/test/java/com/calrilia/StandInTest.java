package com.calrilia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.json.simple.JSONArray;
import org.junit.jupiter.api.Test;

import com.calrilia.jsonshared.JSONQuery;
import com.calrilia.jsonshared.StandIn;

/** The library reaches the stand-in under the code's own host names. */
class StandInTest {

	@Test
	void loginThenListEventTypesAndTheLicenceServerRefuses() {
		assertNotEquals("PROBLEM", StandIn.login());
		JSONArray types = JSONQuery.listEventTypes();
		assertEquals(4, types.size());
		assertTrue(types.toString().contains("\"name\":\"Horse Racing\""));
		assertNotEquals("SUCCESS", JSONQuery.activateSubscriptionToken("ABCD-EFGH-IJKL"));
	}
}
