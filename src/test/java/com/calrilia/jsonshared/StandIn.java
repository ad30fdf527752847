package com.calrilia.jsonshared;

/**
 * Logs the stand-in's test user in (stubs/data.json) as a trading program does, and hands the
 * app key and token to JSONQuery.
 */
public class StandIn {

	public static final String APP_KEY = "StubAppKey0001";
	public static final String USER = "stubuser";
	public static final String PASSWORD = "stubpass";

	public static String login() {
		Credentials.setUsername(USER);
		Credentials.setPassword(PASSWORD);
		new Authentication2(APP_KEY, "https://identitysso.betfair.com/api/");
		String token = Authentication2.login();
		JSONQuery.setAppKey(APP_KEY);
		JSONQuery.setSessionToken(token);
		return token;
	}
}
