/*
 * Wraps the in-app billing helper so a polling caller can drive setup, inventory queries,
 * purchases, consumption and restores. Each operation is started by one call, and IabHelper
 * finishes it later through a listener. The listener writes the result code into m_response and
 * clears m_busy, so the caller polls IsBusy and then reads GetResponse. Inventory() has to
 * complete first, because GetDetails, GetRestore, Restore and ActivityResult all read m_inventory.
 * When a purchase succeeds and its signature checks against the app key, ActivityResult also
 * reports the sale to Tapjoy and to Adbrix commerce tracking.
 */
package com.melrabex.purchase;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.util.IabHelper;
import com.android.vending.billing.util.IabResult;
import com.android.vending.billing.util.Inventory;
import com.android.vending.billing.util.Purchase;
import com.android.vending.billing.util.SkuDetails;
import com.melrabex.ConnectDialog;
import com.melrabex.Licence;
import com.ies_net.artemis.HunexArtemisActivity;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductCategoryModel;
import com.igaworks.commerce.IgawCommerceProductModel;
import com.tapjoy.Tapjoy;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * アプリ内課金クラス<br>
 */
public class HunexPurchase {

	public final static int REQUEST_CODE_PURCHASE = 10001;

	public final static String TAG = "HunexPurchase";
	//署名アルゴリズム
	private final String SIGNATURE_ALGORITHM = "SHA1withRSA";
	//鍵アルゴリズム
	private final String KEY_FACTORY_ALGORITHM = "RSA";


	/**
	 * m_busy starts out true and stays true until the first Inventory() call finishes, so a caller
	 * that polls IsBusy waits for setup. m_response holds the last billing result code.
	 */
	private HunexArtemisActivity m_activity = null;
	private Inventory m_inventory;
	private SkuDetails m_details;
	private List<String> m_skus;
	private List<Purchase> m_purchases;
	private IabHelper m_helper = null;
	private boolean m_consumable = false;
	private boolean m_busy = false;
	private String m_key;
	private int m_response;
	private ConnectDialog m_progress;

	/**
	 * コンストラクタ
	 * @param activity
	 * @param key
	 */
	public HunexPurchase( HunexArtemisActivity activity, String key ) {

		m_activity = activity;
		m_key = key;
		m_consumable = false;
		// Busy from construction until the setup and inventory query in Inventory() clear it.
		m_busy = true;
		m_response = 0;

		m_helper = new IabHelper( activity, key );

		m_helper.enableDebugLogging( false );

		m_skus = new ArrayList<String>();

		m_progress = new ConnectDialog( m_activity );
	}

	/**
	 * アクティビティに返す<br>
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 * @return boolean
	 */
	public boolean ActivityResult( int requestCode, int resultCode, Intent data ) {

		if( m_helper == null )
			return false;

		// Returns false when the helper did not handle the result, for example because the request
		// code is not REQUEST_CODE_PURCHASE, so the hosting activity can process it itself.
		if( !m_helper.handleActivityResult( requestCode, resultCode, data ) )
			return false;

		// 'INAPP_PURCHASE_DATA' は購入したアイテムについての情報で、
		// 'INAPP_DATA_SIGNATURE' は 'INAPP_PURCHASE_DATA' の署名です。
		String purchaseData = data.getStringExtra( "INAPP_PURCHASE_DATA" );
		String signature = data.getStringExtra( "INAPP_DATA_SIGNATURE" );
		try{
			if( resultCode == Activity.RESULT_OK ){

				JSONObject json = new JSONObject( purchaseData );
				String productId = json.getString("productId");
				String orderId = json.getString("orderId");

				// The SkuDetails text has its "SkuDetails:" prefix removed so that the JSON which
				// follows can be parsed for the price fields.
				String details = m_inventory.getSkuDetails(m_skus.get(0)).toString().replaceFirst("SkuDetails:", "");
				JSONObject purchaseDetails = new JSONObject( details );
				String price = purchaseDetails.optString("price");
				String currencyCode = purchaseDetails.optString("price_currency_code");
				String currencyPrice = purchaseDetails.optString("price_amount_micros");
				String productName = "";
				// Copies productId from the first "sku" onward, then replaces dots and upper-cases
				// it. For example "com.app.sku.story1" becomes "sku.story1", then "SKU-STORY1".
				for( int i = productId.indexOf("sku"); i < productId.length(); i++ ){
					productName = productName + productId.charAt(i);
				}
				productName = productName.replace('.', '-');
				productName = productName.toUpperCase();
				if( currencyCode == null || currencyCode.isEmpty() ){
					currencyCode = Licence.DEFAULT_CURRENCY;
				}
				double dPrice = 0.0f;
				// For the Rakuten market the price is parsed from the display string, keeping only
				// digits and dots, so "¥1,200" gives 1200.0 and "$1.99" gives 1.99. Other markets
				// use price_amount_micros divided by one million, so "1990000" gives 1.99.
				if( "rakuten_app".equals( Licence.AppMarket( null, "" ) ) ){
					String number = "";
					String buff = "";
					for( int i = 0; i < price.length(); i++ ){
						char c = price.charAt(i);
						if( c >= '0' && c <= '9' || c == '.' ){
							number = number + c;
							if( c != '.' )
								buff = buff + c;
						}
					}
					dPrice = Double.valueOf(number).doubleValue();
				}
				else{
					if( currencyPrice != null && !currencyPrice.isEmpty() ){
						dPrice = Double.valueOf(currencyPrice).doubleValue() / 1000000.0f;
					}
				}
				// The purchase is reported only when both intent extras are present, the signature
				// verifies against Licence.AppKey(), and the parsed price is above zero.
				if( (purchaseData != null && signature != null &&
						verify( generatePublicKey( Licence.AppKey() ), purchaseData, signature ) == true) &&
						dPrice > 0 && currencyCode != null ){
					Tapjoy.trackPurchase(details, purchaseData, signature, null);
					IgawCommerce.Currency currency = IgawCommerce.Currency.getCurrencyByCurrencyCode( currencyCode );
					// The Adbrix product is always reported in yen at a fixed price: 1300 when the
					// product name contains "ALL", otherwise 400. The currency derived from
					// currencyCode is replaced before use.
					double productPrice = 400;
					if( productName.contains("ALL") ){
						productPrice = 1300;
					}
					currency = IgawCommerce.Currency.JP_JPY;

					IgawAdbrix.purchase(
							m_activity, orderId,
							IgawCommerceProductModel.create(
									productId, productName, productPrice, 0.0, 1,
									currency, IgawCommerceProductCategoryModel.create("story"), null),
									IgawCommerce.IgawPaymentMethod.MobilePayment);

				}
			}
		} catch ( JSONException e ){
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * スクが追加<br>
	 * @param productId
	 * @return void
	 */
	public void AddSku( String productId ) {

		m_skus.add( productId );
	}

	/**
	 * 消費型かを設定<br>
	 * @return void
	 */
	public void Consumable( boolean consumable ) {

		m_consumable = consumable;
	}

	/**
	 *	スク詳細<br>
	 *	@return SkuDetails
	 */
	public SkuDetails GetDetails( Integer id ){
		String sku = m_skus.get(id);
		return m_inventory.getSkuDetails(sku);
	}
	/**レスポンスを取得<br>
	 * 
	 * @return int
	 */
	public int GetResponse() {
		// ユーザーキャンセル(-1005)は 1 として返す
		if( m_response == -1005 )
			return 1;
		else
			return m_response;
	}

	/**リストア取得<br>
	 *	@return boolean
	 */
	public boolean GetRestore( String name ) {
		boolean res = false;
		// Returns true only if the inventory loaded by Inventory() contains a purchase for this
		// SKU.
		Purchase zRes =  m_inventory.getPurchase(name);
		if ( zRes != null ){
			res = true;
		}else{
			res = false;
		}
		return res;
	}

	/**在庫を取得<br>
	 * @return void
	 */
	public void Inventory() {

		m_busy = true;
		// Setup runs asynchronously. The inventory query, which includes SKU details for every SKU
		// added with AddSku, starts only after setup succeeds.
		m_helper.startSetup(
				new IabHelper.OnIabSetupFinishedListener() {

					public void onIabSetupFinished( IabResult result ) {

						Log.d( TAG, "Setup finished." );
						// On a setup failure the failure code is kept as the response and no query
						// is made, so m_inventory keeps its earlier value.
						if( !result.isSuccess() ){
							m_response = result.getResponse();
							m_busy = false;
							m_progress.Dismiss();
							return;
						}

						// IAB ヘルパーが利用できます。
						m_helper.queryInventoryAsync(
								true, m_skus, new IabHelper.QueryInventoryFinishedListener() {

									public void onQueryInventoryFinished( IabResult result, Inventory inventory ) {

										if( result.isSuccess() ) {
											m_inventory = inventory;
										}
										// The response code is stored even when the query fails.
										// In that case the earlier inventory, which may still be
										// null, is left in place.
										m_response = result.getResponse();
										m_busy = false;
										m_progress.Dismiss();

									}
								});

					}
				});
		// The progress dialog is started here and dismissed on every callback path above, whether
		// setup fails or the query completes.
		m_progress.Start();
	}

	/**ビジー状態を取得<br>
	 * @return boolean
	 */
	public boolean IsBusy() {
		return m_busy;
	}

	/**購入<br>
	 * @return void
	 */
	public void Purchase( String productId ) {
		// Sets 5 as the response until the purchase listener replaces it with the real result
		// code.
		m_response = 5;
		if( m_helper != null ){
			m_busy = true;

			// The flow's result arrives in ActivityResult, which the hosting activity calls, and
			// the helper then calls m_purchaseFinishedListener.
			m_helper.launchPurchaseFlow(
				m_activity, productId, REQUEST_CODE_PURCHASE, m_purchaseFinishedListener, "" );
		}
	}

	/**リストア<br>
	 * @return void
	 */
	public void Restore() {
		m_response = 5;
		if( m_helper != null ){
			// Rebuilds the list on each call from the stored inventory, checking only SKUs
			// registered through AddSku. No new network query is made here.
			m_purchases = new ArrayList<Purchase>();
			for( String mSkuId : m_skus ) {
				Purchase _pur = m_inventory.getPurchase(mSkuId);
				if ( _pur != null ){
					m_purchases.add(_pur);
				}
			}
		}
	}

	/**
	 * サーバーからの公開鍵のBase64String を Java Key オブジェクトに変換する
	 * */
	public PublicKey generatePublicKey(String encodedPublicKey) {
		// Decodes a Base64 X.509 SubjectPublicKeyInfo blob into an RSA key. Returns null if the
		// key spec is invalid or RSA is unavailable.
		PublicKey key = null;
		try {
			byte[] decodedKey = Base64.decode(encodedPublicKey, Base64.DEFAULT);
			KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
			key = keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
		} catch (NoSuchAlgorithmException | InvalidKeySpecException e) {

		}
		return key;
	}


	/**
	 * 署名の検証
	 * */
	public boolean verify(PublicKey key, String base64Data, String base64Signature) {
		boolean result = false;
		try {
			Signature signature = Signature.getInstance(SIGNATURE_ALGORITHM);
			signature.initVerify(key);
			signature.update(base64Data.getBytes());
			result = signature.verify(Base64.decode(base64Signature, Base64.DEFAULT));
		} catch (InvalidKeyException
				| NoSuchAlgorithmException |
				SignatureException e) {
		}
		return result;
	}

	boolean verifyDeveloperPayload(Purchase p) {
		String payload = p.getDeveloperPayload();

		/*
		 * TODO: ここでペイロード文字列を確認する必要があります。
		 */

		return true;
	}

	//購入完了
	IabHelper.OnIabPurchaseFinishedListener m_purchaseFinishedListener
	= new IabHelper.OnIabPurchaseFinishedListener() {
		// On failure, busy is cleared at once. For a consumable item, busy stays set until the
		// consume listener finishes. For a non-consumable item, busy is cleared right after the
		// purchase.
		public void onIabPurchaseFinished( IabResult result, Purchase purchase ) {
			Log.d( TAG, "購入完了: " + result + ", purchase: " + purchase );
			if( m_helper == null )
				return;
			m_response = result.getResponse();
			if( result.isFailure() ) {
				m_busy = false;
				return;
			}
			else if( m_consumable ) {
				m_helper.consumeAsync( purchase, m_consumeFinishedListener );
			}
			else {
				m_busy = false;
			}
		}
	};

	//消費完了
	IabHelper.OnConsumeFinishedListener m_consumeFinishedListener
	= new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished( Purchase purchase, IabResult result ) {
			Log.d( TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result );
			if( m_helper == null )
				return;
			if ( result.isSuccess() ) {

			}
			Log.d( TAG, "End consumption flow." );
			// The consumption result overwrites the purchase result, so GetResponse reports the
			// outcome of the consume step.
			m_response = result.getResponse();
			m_busy = false;
		}
	};
}
