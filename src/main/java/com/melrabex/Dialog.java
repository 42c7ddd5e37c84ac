package com.melrabex;

public class Dialog
{
	/**
	 * These are the user-facing texts. TapjoyEarned ends with a space and TapjoyEarnedEnd starts
	 * with one, so a value goes between them.
	 */
	public static final String ConnectTitle   = "Соединение";
	public static final String ConnectMessage = "Пожалуйста, подождите...";
	
	public static final String TapjoyNotConnect = "Сеть не подключается.";
	public static final String TapjoyCongratulations = "Поздравления!";
	public static final String TapjoyEarned     = "Вы заработали ";
	public static final String TapjoyEarnedEnd  = " баллов в качестве бонуса за вход.";
}
