/*
 * Wraps the Tapjoy SDK for a game activity: it connects, tracks the user's currency balance,
 * spends and awards currency, and keeps named placements. Each asynchronous SDK call first sets
 * m_response to busy, and its listener later writes success or a failure code, along with the
 * currency name and balance. The static methods that take a NativeActivity and a String fetch this
 * object through GetTapjoy, start or inspect an operation, and return a status word such as
 * "busy", "success" or "error". The caller then polls IsBusy, IsFinish or GetResponse until the
 * work ends.
 */
package com.melrabex.tapjoy;

import android.app.NativeActivity;
import android.util.Log;

import com.melrabex.ConnectDialog;
import com.melrabex.Dialog;
import com.melrabex.HunexAlertDialog;
import com.melrabex.Licence;
import com.ies_net.artemis.HunexArtemisActivity;
import com.tapjoy.TJAwardCurrencyListener;
import com.tapjoy.TJConnectListener;
import com.tapjoy.TJEarnedCurrencyListener;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJSpendCurrencyListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class HunexTapjoy {
	public final static String TAG = "HunexTapjoy";

	private HunexArtemisActivity 		m_activity = null;
	/**
	 * Placements are keyed by name. Creating a second placement with the same name replaces the
	 * first, because Hashtable.put overwrites the entry.
	 */
	private Hashtable<String, HunexTJPlacement> 	m_placements;
	/**
	 * Holds this, so that the anonymous connect listener can call the private onConnectSuccess and
	 * onConnectFail methods.
	 */
	private HunexTapjoy 	self;

	private String m_name = null;
	private String m_currency = null;
	private int 	m_amount = 0;
	/**
	 * Stays -1 until the first balance, spend or award response arrives.
	 */
	private int	 	m_balance = -1;
	private boolean m_currencyBalance = false;
	/**
	 * Set by the earned-currency listener and cleared by the next successful balance response.
	 */
	private boolean m_earned = false;
	/**
	 * Last status of the wrapper's own operations. It starts as not-connected and takes either a
	 * HunexTJPlacement response constant or one of the failure codes below.
	 */
	private int 	m_response = 0;

	private HunexAlertDialog 	m_dialog = null;
	private ConnectDialog	 	m_progress;

	/**
	 * Each operation has its own failure code. IsBusy reports all three codes as "error".
	 */
	public final static int TAPJOY_RESPONSE_FAILURE_BALANCE = -2000;
	public final static int TAPJOY_RESPONSE_FAILURE_CONSUME = -2001;
	public final static int TAPJOY_RESPONSE_FAILURE_REWARD = -2002;

	/*
	 * Constructor
	 */
	public HunexTapjoy(HunexArtemisActivity activity) {
		m_activity = activity;
		m_placements = new Hashtable<String, HunexTJPlacement>();

		m_response = HunexTJPlacement.TAPJOY_RESPONSE_NOT_CONNECT;

		m_dialog = new HunexAlertDialog(activity);
		m_progress = new ConnectDialog(activity);
		m_balance = -1;

		self = this;
	}

	/*
	 * Вывод диалога с сообщением
	 */
	public void AlertDialog(String message) {
		m_dialog.Start(null, message);
	}

	/*
	 * Подключение к Tapjoy
	 */
	public void Connect(String token) {
		Hashtable<String,String> connectFlags = new Hashtable<String,String>();
		// Tapjoy connect options are passed as a string-to-string map.
		connectFlags.put("TJC_OPTION_ENABLE_LOGGING", "true");

		Tapjoy.connect(m_activity, token, connectFlags, new TJConnectListener() {
			/*
			 * Успешное подключение к Tapjoy
			 */
			@Override
			public void onConnectSuccess() {
				// The status is set to connected before onConnectSuccess runs. Its first
				// CurrencyBalance call then replaces it with busy.
				m_response = HunexTJPlacement.TAPJOY_RESPONSE_CONNECT;
				self.onConnectSuccess();
			}
			/*
			 * Ошибка при подключении к Tapjoy
			 */
			@Override
			public void onConnectFailure() {
				self.onConnectFail();
				m_response = HunexTJPlacement.TAPJOY_RESPONSE_NOT_CONNECT;
			}
		});
		// Runs right after connect is issued and does not wait for either listener.
		Tapjoy.setDebugEnabled(false);
	}

	/*
	 * Вывод диалога загрузки
	 */
	public void ConnectDialog() {
		m_progress.Start();
	}

	/*
	 * Потратить баллы на покупки в игре
	 */
	public boolean Consume(int amount) {
		// Failure is stored before the connection check, so a false return never leaves an older
		// success status behind.
		m_response = HunexTJPlacement.TAPJOY_RESPONSE_FAILURE;
		if ( IsConnectedAlert() == false )
			return false;

		m_response = HunexTJPlacement.TAPJOY_RESPONSE_BUSY;
        // The progress dialog opens here, and both listener paths below dismiss it.
        ConnectDialog();
		Tapjoy.spendCurrency(amount, new TJSpendCurrencyListener() {
			/*
			 * Баллы успешно потрачены
			 */
			@Override
			public void onSpendCurrencyResponse(String currencyName, int newAmount) {
				DismissDialog();
				m_currency = currencyName;
				m_balance = newAmount;
				m_response = HunexTJPlacement.TAPJOY_RESPONSE_SUCCESS;
				Log.i(TAG, currencyName + ": " + newAmount);
			}
			/*
			 * Ошибка при трате баллов
			 */
			@Override
			public void onSpendCurrencyResponseFailure(String error) {
				m_response = TAPJOY_RESPONSE_FAILURE_CONSUME;
				DismissDialog();
				// Waits in 16 ms steps until the progress dialog reports closed, so the error
				// dialog opens only after the spinner is gone. This blocks the thread the listener
				// runs on.
				while (IsDismissDialog() == false) {
			        m_activity.Sleep(16);
			    }
				m_dialog.Start(null, error);
				Log.i(TAG, "spendCurrency error: " + error);
			}
		});

		return true;
	}

	/*
	 * Создание нового placement
	 */
	public void CreatePlacement(String name) {
		HunexTJPlacement placement = new HunexTJPlacement(m_activity, name, this);
		m_placements.put(name, placement);
	}

	/*
	 * Получение текущего баланса баллов
	 */
	public boolean CurrencyBalance() {
		// Uses IsConnected rather than IsConnectedAlert, so the background refreshes started after
		// connecting or earning never show the not-connected dialog.
		m_response = HunexTJPlacement.TAPJOY_RESPONSE_FAILURE;
		if ( IsConnected() == false)
			return false;

		m_response = HunexTJPlacement.TAPJOY_RESPONSE_BUSY;
		Tapjoy.getCurrencyBalance(new TJGetCurrencyBalanceListener() {
			/*
			 * Баланс успешно получен
			 */
			@Override
			public void onGetCurrencyBalanceResponse(String currencyName, int balance) {
				// Because the earned listener requests a balance at once, IsEarned is true only
				// between an earned notification and this response.
				m_earned = false;
				m_currency = currencyName;
				m_balance = balance;
				m_response = HunexTJPlacement.TAPJOY_RESPONSE_SUCCESS;

		    	Log.i(TAG, "getCurrencyBalance returned " + currencyName + ":" + balance);
			}
			/*
			 * Ошибка получения баланса
			 */
			@Override
			public void onGetCurrencyBalanceResponseFailure(String error) {
				// On failure, m_balance and m_currency keep their previous values.
				m_response = TAPJOY_RESPONSE_FAILURE_BALANCE;
				Log.i(TAG, "getCurrencyBalance error: " + error);
			}
		});
		return true;
	}

	/*
	 * Закрытие диалога загрузки
	 */
	public void DismissDialog() {
		m_progress.Dismiss();
	}

	/*
	 * Получение последней суммы заработанных баллов
	 */
	public int GetAmount() {
		return m_amount;
	}

	/*
	 * Получение текущего числа баллов пользователя
	 */
	public int GetBalance() {
		return m_balance;
	}

	/*
	 * Получение текущих наименований баллов
	 */
	public String GetCurrency() {
		return m_currency;
	}

	/*
	 * Получение placement по имени
	 */
	public HunexTJPlacement GetPlacement(String name) {
		return m_placements.get(name);
	}

	/*
	 * Получение последнего ответа от Tapjoy
	 */
	public int GetResponse() {
		return m_response;
	}

	/*
	 * Проверка подключения к Tapjoy
	 */
	public boolean IsConnected() {
		return Tapjoy.isConnected();
	}

	/*
	 * Проверка подключения к Tapjoy с выводом диалога в случае неудачи
	 */
	public boolean IsConnectedAlert() {
		if ( Tapjoy.isConnected() == true )
			return true;

		m_dialog.Start(null, Dialog.TapjoyNotConnect);
		return false;
	}

	/*
	 * Закрыт ли диалог загрузки
	 */
	public boolean IsDismissDialog() {
		return m_progress.IsDismiss();
	}

	/*
	 * Проверка получения баллов (true - заработаны)
	 */
	public boolean IsEarned() {
		return m_earned;
	}

	/*
	 * Обработка успешного подключения к Tapjoy
	 */
	private void onConnectSuccess() {
		Log.e(TAG, "Tapjoy connect call success");

		/*
		 * Set the listener for earned currency.
		 */
		Tapjoy.setEarnedCurrencyListener(new TJEarnedCurrencyListener() {
			//Callback method - called when the user has just earned points
			@Override
			public void onEarnedCurrency(String currencyName, int amount) {
				// Runs when the SDK reports newly earned currency. It records the amount and then
				// starts a balance refresh, which sets m_response to busy again.
				m_earned = true;
				m_currency = currencyName;
				m_amount = amount;

				Log.i(TAG, "You've just earned " + amount + " " + currencyName);
				CurrencyBalance();
				// The message is built by concatenation. For example, an amount of 50 and currency
				// "coins" gives TapjoyEarned + "50 coins" + TapjoyEarnedEnd.
				m_dialog.Start(Dialog.TapjoyCongratulations, Dialog.TapjoyEarned + amount + " " + currencyName + Dialog.TapjoyEarnedEnd);
			}

		});

		// The balance is fetched once as soon as the connection succeeds, so GetBalance stops
		// returning -1 after the response arrives.
		CurrencyBalance();

		// Set the GCM sender ID.
		Tapjoy.setGcmSender(Licence.GcmSenderID());
	}

	/*
	 * Обработка неудачного подключения к Tapjoy
	 */
	private void onConnectFail() {
		Log.e(TAG, "Tapjoy connect call failed");
	}

	/*
	 * Получить баллы за действия в игре
	 */
	public boolean Reward(int amount) {
		// Follows the same status pattern as Consume, but shows no progress dialog. On failure,
		// the error dialog opens directly.
		m_response = HunexTJPlacement.TAPJOY_RESPONSE_FAILURE;
		if ( IsConnectedAlert() == false )
			return false;

		m_response = HunexTJPlacement.TAPJOY_RESPONSE_BUSY;
		Tapjoy.awardCurrency(amount, new TJAwardCurrencyListener() {
			/*
			 * Баллы успешно получены
			 */
			@Override
			public void onAwardCurrencyResponse(String currencyName, int newAmount) {
				m_currency = currencyName;
				// newAmount is the balance after the award, not the awarded amount.
				m_balance = newAmount;
				m_response = HunexTJPlacement.TAPJOY_RESPONSE_SUCCESS;
				Log.i("Tapjoy", currencyName + ": " + newAmount);
			}
			/*
			 * Ошибка при получении баллов
			 */
			@Override
			public void onAwardCurrencyResponseFailure(String error) {
				m_response = TAPJOY_RESPONSE_FAILURE_REWARD;
				m_dialog.Start(null, error);
				Log.i(TAG, "awardCurrency error: " + error);
			}
		});

		return true;
	}

	/**
	 * Starts a balance fetch and returns "busy" straight away. The result is read later through
	 * IsBusy and GetBalance.
	 */
	static public String CurrencyBalance(NativeActivity activity, String name)
	{
		HunexTapjoy tapjoy = ((HunexArtemisActivity)activity).GetTapjoy();
		tapjoy.CurrencyBalance();
		return "busy";
	}

	/**
	 * Creates the placement, or replaces one with the same name, and always reports "success".
	 */
	static public String CreatePlacement(NativeActivity activity, String name)
	{
		HunexTapjoy tapjoy = ((HunexArtemisActivity)activity).GetTapjoy();
		tapjoy.CreatePlacement(name);
		return "success";
	}

	static public String GetResponse(NativeActivity activity, String name)
	{
		HunexTapjoy tapjoy = ((HunexArtemisActivity)activity).GetTapjoy();
		// An empty name selects the wrapper's own status. Any other name selects that placement's
		// status.
		if (name.isEmpty())
		{
			return String.valueOf(tapjoy.GetResponse());
		}
		else
		{
			HunexTJPlacement placement = tapjoy.GetPlacement(name);

			return String.valueOf(placement.GetResponse());
		}
	}

	static public String IsFinish(NativeActivity activity, String name)
	{
		HunexTapjoy tapjoy = ((HunexArtemisActivity)activity).GetTapjoy();
		HunexTJPlacement placement = tapjoy.GetPlacement(name);
		// Checks run in a fixed order: connection, failure, dismissed, success. For example, a
		// placement that is both dismissed and successful reports "dismiss".
		if ( tapjoy.IsConnectedAlert() == false )
		{
			return "error";
		}
		if (placement.IsFailure() == true)
			return "error";

		if (placement.IsDismiss() == true)
			return "dismiss";

		if (placement.IsSuccess() == true)
			return "success";

		return "busy";
	}

	static public String IsBusy(NativeActivity activity, String name)
	{
		HunexTapjoy tapjoy = ((HunexArtemisActivity)activity).GetTapjoy();

		// Only success and busy are passed through. Every other value, including connected,
		// not-connected and the three failure codes, becomes "error".
		int response = tapjoy.GetResponse();
		if (response == HunexTJPlacement.TAPJOY_RESPONSE_SUCCESS)
			return "success";

		if (response == HunexTJPlacement.TAPJOY_RESPONSE_BUSY)
			return "busy";

		return "error";
	}

	static public String Consume(NativeActivity activity, String name)
	{
		HunexTapjoy tapjoy = ((HunexArtemisActivity)activity).GetTapjoy();
		// The argument must be a decimal integer, or Integer.parseInt throws NumberFormatException.
		int amount = Integer.parseInt(name);
		// True means only that the spend request was sent. The outcome comes later through IsBusy.
		if ( tapjoy.Consume(amount) == true )
			return "busy";

		return "error";
	}

	static public String Reward(NativeActivity activity, String name)
	{
		HunexTapjoy tapjoy = ((HunexArtemisActivity)activity).GetTapjoy();
		// The amount string is parsed the same way as in Consume.
		int amount = Integer.parseInt(name);
		if ( tapjoy.Reward(amount) == true )
			return "busy";

		return "error";
	}

	static public String GetBalance(NativeActivity activity, String name)
	{
		HunexTapjoy tapjoy = ((HunexArtemisActivity)activity).GetTapjoy();
		// Returned as decimal text, so "-1" means no balance has been received yet.
		return String.valueOf( tapjoy.GetBalance() );
	}

	static public String Request(NativeActivity activity, String name)
	{
		// The argument has the form "placement[:cache[:spinner]]". For example, "bonus:true:true"
		// requests with caching and opens the progress dialog, while "bonus" requests without
		// caching.
		String args[] = name.split(":");

		HunexTapjoy tapjoy = ((HunexArtemisActivity)activity).GetTapjoy();
		// The placement is looked up before the connection check runs.
		HunexTJPlacement placement = tapjoy.GetPlacement(args[0]);

		if ( tapjoy.IsConnectedAlert() == false )
		{
			return "error";
		}

		if (args.length > 1)
		{
			boolean cache = false;
			// Any value other than exactly "true" leaves caching off.
			if (args[1].equals("true"))
				cache = true;

			// The progress dialog is shown only for cached requests, only when the third field
			// is "true", and not while the placement's request still runs.
			if ((cache == true) && (placement.IsBusy() == false))
				if (args.length > 2)
				{
					if (args[2].equals("true"))
					{
						tapjoy.ConnectDialog();
					}
				}

			// With two or more fields, cache comes from the second field. A lone name takes the
			// else branch and always requests without caching.
			placement.Request(cache);
		}
		else
			placement.Request(false);

		return "busy";
	}

	static public String Show(NativeActivity activity, String name)
	{
		// The argument has the form "placement[:spinner]". With "bonus:true", the progress dialog
		// opens while a not-ready placement loads.
		String args[] = name.split(":");
		HunexTapjoy tapjoy = ((HunexArtemisActivity)activity).GetTapjoy();
		HunexTJPlacement placement = tapjoy.GetPlacement(args[0]);
		if ( tapjoy.IsConnectedAlert() == false )
		{
			return "error";
		}

		// A placement that is not ready is requested with caching and reported as "busy", so the
		// caller keeps polling Show. A poll while the request runs opens no second spinner.
		if ( placement.IsReady() == false )
		{
			if ((args.length > 1) && (placement.IsBusy() == false))
			{
				if (args[1].equals("true"))
				{
					tapjoy.ConnectDialog();
				}
			}
			placement.Request(true);

			return "busy";
		}

		// A ready placement is shown. A true result is reported as "busy", and false as "wait".
		if ( placement.Show() == true )
			return "busy";
		else
			return "wait";
	}
}
