/*
 * Static helpers for a payment flow: posting JSON and returning the response text, MD5 hex
 * hashing, timestamp formatting and parsing, Luhn card checks, and checks on merchant, card and
 * order input. Each validator builds an ApiResponse that starts at status "10001" with its
 * resource message, and replaces the code and message when a rule fails. The signature builders
 * join fields into a query-style string, URL-encode it, lower-case it and return its MD5 hex. Most
 * methods catch their own exceptions, so failures show up as null, false or an unchanged status.
 * Messages are read through AppHolder.context, which must be non-null before any validator runs.
 */
package privilio.gangutech.com.privilio;

import model.ApiResponse;
import model.AppHolder;
import model.CardInfo;
import model.OrderInfo;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateExpiredException;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

class PaymentUtils {
	static String marker = "f";

	/**
	 * Sends params[1] as a UTF-8 JSON body to the URL in params[0] and returns the response body.
	 * Any exception is printed and gives null, including an error status that makes getInputStream
	 * throw.
	 */
	public static String postJsonTrusted(String[] params)
	{
		String result = null;
			
		try
		{						
			KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
			keyStore.load(null, null);
			
			TrustManagerFactory tmFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());	
			tmFactory.init(keyStore);
			
			// The cast assumes the factory's first manager is an X509TrustManager; any other type
			// throws ClassCastException, which is caught below and gives null.
			final X509TrustManager defaultTrustManager = (X509TrustManager) tmFactory.getTrustManagers()[0];
					
			TrustManager[] wrappedTrustManagers = new TrustManager[]{new X509TrustManager() {
	
				@Override
				public X509Certificate[] getAcceptedIssuers() {
					return defaultTrustManager.getAcceptedIssuers();
				}
	
				@Override
				public void checkClientTrusted(X509Certificate[] chain,
						String authType) throws CertificateException {
					defaultTrustManager.checkClientTrusted(chain, authType);
				}
	
				@Override
				public void checkServerTrusted(X509Certificate[] chain,
						String authType) throws CertificateException {
					try{
						defaultTrustManager.checkServerTrusted(chain, authType);
					}catch(CertificateExpiredException e){
						// expired certificates are tolerated
					}
				}
	
			}};
			
			// Create a TLS SSL context
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, wrappedTrustManagers, null);	
					
			// params needs at least two entries. The URL must be https, because the connection is
			// cast to HttpsURLConnection; a plain http URL throws ClassCastException and the
			// method returns null.
			URL url = new URL(params[0].toString());
			HttpsURLConnection urlConnection = (HttpsURLConnection)url.openConnection();
			
			urlConnection.setRequestMethod("POST");
			// Only the connect timeout is set here, so reading the response runs under the
			// connection's default read timeout.
			urlConnection.setConnectTimeout(30000);			
			urlConnection.setRequestProperty("Accept", "application/json");
			urlConnection.setRequestProperty("Content-type", "application/json");
			
			// Opening the output stream starts the request, so the method and headers must be set
			// before this point; the connect() call after it adds nothing.
			OutputStream os = urlConnection.getOutputStream();
			BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
			writer.write(params[1].toString());
			writer.flush();
			writer.close();
			os.close();
	        
			urlConnection.connect();
			
			InputStream inputStream = urlConnection.getInputStream();
		    InputStreamReader isReader = new InputStreamReader(inputStream);
		    BufferedReader in = new BufferedReader(isReader);
		    StringBuffer buffer = new StringBuffer();
		    String line = "";
		    // readLine strips line terminators, so a multi-line response comes back joined into
		    // one line with no separators.
		    while ((line = in.readLine()) != null) {
		      buffer.append(line);
		    }
		    result = buffer.toString();
		    inputStream.close();	
		}
			
		catch (Exception ex) {
			ex.printStackTrace();
		}		
		return result;
	}
	
		
    /**
     * Same contract as postJsonTrusted, but it uses the Apache client from
     * TlsSocketFactory.createHttpClient. It returns the response entity as text whatever the
     * status code, and returns null on any exception.
     */
    public static String postJson(String[] params) {
		
		String result = null;
		
		try {
			org.apache.http.client.HttpClient httpClient = TlsSocketFactory.createHttpClient();			
		    HttpPost postRequest = new HttpPost(params[0].toString());
		    postRequest.setEntity(new StringEntity(params[1].toString(), "UTF-8"));
		    postRequest.setHeader("Accept", "application/json");		
		    postRequest.setHeader("Content-type", "application/json");			
		    // The 30-second connect timeout goes on the request's own parameters, so it applies to
		    // this request only.
		    HttpConnectionParams.setConnectionTimeout(postRequest.getParams(), 30000);			
			HttpResponse resp = httpClient.execute(postRequest);			
			result = EntityUtils.toString(resp.getEntity());
		} 
		catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}	
	
	/**
	 * Builds an Apache HTTP/1.1 client with Expect: 100-continue turned on. It maps http to port
	 * 80 and https to 443 through the library's default socket factories. The thread-safe
	 * connection manager lets one instance serve several threads.
	 */
	public static HttpClient createHttpClient() {
		HttpParams params = new BasicHttpParams();
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params,
				HTTP.DEFAULT_CONTENT_CHARSET);
		HttpProtocolParams.setUseExpectContinue(params, true);

		SchemeRegistry schReg = new SchemeRegistry();
		schReg.register(new Scheme("http", PlainSocketFactory
				.getSocketFactory(), 80));
		schReg.register(new Scheme("https", SSLSocketFactory
				.getSocketFactory(), 443));
		ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
				params, schReg);

		return new DefaultHttpClient(conMgr, params);
	}
		
	/**
	 * Returns the MD5 digest of str's UTF-8 bytes as 32 lower-case hex characters. Both checked
	 * exceptions are rethrown unchecked, so callers need no try block; a null str still throws.
	 */
	public static String md5Hex(String str) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("Huh, MD5 should be supported?", e);
        }
        byte[] hash;
        try {
            hash = md.digest(str.getBytes("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("Huh, UTF-8 should be supported?", e);
        }

        StringBuilder hex = new StringBuilder(hash.length * 2);
        for (byte b : hash) {
            // Masking with 0xFF turns a negative byte such as -1 into 255 ("ff"). Bytes below 0x10
            // get a leading zero so each byte yields two characters: 0x0a becomes "0a", not "a".
            if ((b & 0xFF) < 0x10) hex.append("0");
            hex.append(Integer.toHexString(b & 0xFF));
        }
        return hex.toString();
    }
	
	public static String currentTimestamp() {
		// Creating a formatter on each call keeps threads from sharing a SimpleDateFormat, which
		// is not thread-safe. It uses the device's default time zone and locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = new Date();
		return dateFormat.format(date);
	}
	
	/**
	 * Parses text in the yyyy-MM-dd HH:mm pattern in the default time zone. Text that doesn't
	 * parse is printed and gives null. Text after the minutes, such as seconds, is ignored,
	 * because parse doesn't need the whole string.
	 */
	public static Date parseDateMinute(String timeStamp) {
		SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");		
		Date date = null;
		try {
			date = dtFormat.parse(timeStamp);
		} catch (ParseException e) {
			
			e.printStackTrace();
		}
		return date;
	}
	
	/**
	 * A null date throws inside format; the exception is caught and printed, and the method
	 * returns null.
	 */
	public static String formatDateTime(Date date) {
		String timeStamp = null;
		SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");		
		try {
			timeStamp = dtFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeStamp;
	}
	
	/**
	 * Same as formatDateTime without seconds. It uses the same pattern as parseDateMinute, so
	 * values pass between the two unchanged.
	 */
	public static String formatDateMinute(Date date) {
		String timeStamp = null;
		SimpleDateFormat dtFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");		
		try {
			timeStamp = dtFormat.format(date);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return timeStamp;
	}
	
	/**
	 * Doubles the digits at even indexes counted from the left (0, 2, …), so for a 16-digit number
	 * the rightmost digit is never doubled. Example "4111111111111111": the doubled
	 * 4,1,1,1,1,1,1,1 give 8+2*7=22, the other eight 1s give 8, total 30, so the number is valid.
	 * An empty string sums to 0 and passes; a non-digit throws NumberFormatException, which is not
	 * caught.
	 */
	public static boolean isValidLuhn(String cardNo) {
		int nSum = 0; 
		for (int i = cardNo.length() - 1; i >= 0; i--)
		{
		    int d = Integer.valueOf(cardNo.substring(i, i+1).toString());		    
		    if (i % 2 == 0){
		    	int resVal = (d * 2);
				if(resVal >= 10){
					// A doubled digit from 10 to 18 adds its two digits, e.g. 7*2=14 adds 1+4=5.
					nSum += ((resVal % 10) + (resVal / 10));
				}
				else
					nSum += (d * 2);	
		    }
		    else
		    	nSum += (d * 1);	    	    
		}
		return (nSum % 10 == 0);
	}
	
	/**
	 * Returns 21 two-digit strings: the last two digits of the current year Y, then of each year
	 * up to Y+20. Taking substring(2, 4) assumes a four-digit year.
	 */
	public static String[] getYearOptions(Context context) {
		String[] yearVal = new String[21];		
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);			
		for (int i = 0; i < yearVal.length; i++)
			yearVal[i] = String.valueOf(year + i).substring(2, 4);
	
		return yearVal;
	}
	
	/**
	 * Any failure is printed and reported as false, including the null that getActiveNetworkInfo
	 * returns when no network is active.
	 */
	public static Boolean isNetworkConnected(Activity activity) {
		Boolean networkConnected = false;
		try {
			ConnectivityManager connectivityManager = 
			(ConnectivityManager)activity.getSystemService(Context.CONNECTIVITY_SERVICE);
			networkConnected = connectivityManager.getActiveNetworkInfo().isConnected();
		} 
		catch (Exception e) {
			
			e.printStackTrace();
		} 
		return networkConnected ;
	}
	
	/**
	 * Rewrites the first "https" in the address to "http" and sends a GET with the given connect
	 * and read timeouts. Status 200 to 399 counts as reachable; any IOException, timeouts
	 * included, gives false. A null address throws, because replaceFirst runs before the try.
	 */
	public static Boolean isUrlReachable(String urlAddress, int timeOutMillis) {
		urlAddress = urlAddress.replaceFirst("https", "http");
		HttpURLConnection urlConnection = null;
		Boolean urlReachable = false;
		try {
			URL url = new URL(urlAddress);
			urlConnection = (HttpURLConnection) url.openConnection();
			urlConnection.setConnectTimeout(timeOutMillis);
			urlConnection.setReadTimeout(timeOutMillis);
			urlConnection.setRequestProperty("Connection", "close");
			int responseCode = urlConnection.getResponseCode();
			urlReachable = (200 <= responseCode && responseCode <= 399) ? true : false;
		} 
		catch (IOException oe) {
			urlReachable = false;
		} 
		finally {
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
		return urlReachable;
	}
	
	/**
	 * Returns 10001 unless either argument is empty, which gives 90001. A null argument throws
	 * inside the try, is caught, and leaves 10001.
	 */
	public static ApiResponse validateMerchantInfo(String merId, String securityCode) 
	{
		ApiResponse apiResponse = new ApiResponse();
		apiResponse.statusCode = "10001";
		apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_10001);
		
		try {
			
			if (merId.equals("") || securityCode.equals("")) {
				apiResponse.statusCode = "90001";
				apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_90001);
			}	
					
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return apiResponse;
	}
		
	/**
	 * Runs its checks in order and returns at the first failure. Month length not 2 gives 80003,
	 * year length not 2 gives 80004, CVV length not 3 gives 80002. The four card-number parts
	 * joined must then be 16 characters and pass the Luhn sum, else 80001. Expiry and CVV are
	 * checked for length only, not for digits or ranges.
	 */
	public static ApiResponse validateCard(CardInfo cardInfo) {		
		
		ApiResponse apiResponse = new ApiResponse();
		apiResponse.statusCode = "10001";
		apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_10001);
		
		try {			
			
			if (cardInfo.expireMonth.length() != 2) {
				apiResponse.statusCode = "80003";
				apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_80003);
				return apiResponse;
			}
				
			if (cardInfo.expireYear.length() != 2) {
				apiResponse.statusCode = "80004";
				apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_80004);
				return apiResponse;
			}
				
			if (cardInfo.cvv.length() != 3) {
				apiResponse.statusCode = "80002";
				apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_80002);
				return apiResponse;
			}
				
			String cardNo = cardInfo.cardNum1 + cardInfo.cardNum2 + cardInfo.cardNum3 + cardInfo.cardNum4;
			
			if (cardNo.length() == 16) {	
				boolean blValidCard;
				char[] numbers = cardNo.toCharArray();
				int[] DigitCardNoArray = new int[16];
				 
				for(int i=0; i<numbers.length; i++){
					 // Counting positions from 1, even positions keep their digit and odd
					 // positions are doubled, minus 9 when over 9 (8 doubles to 16 and becomes 7).
					 // For 16 digits this is the same rule as isValidLuhn. A non-digit gives -1
					 // from Character.digit, which shifts the sum instead of throwing.
					 if((i+1) % 2 ==0){
						 DigitCardNoArray[i] = Character.digit(numbers[i], 10);
					 }
					 else{
						 DigitCardNoArray[i] = Character.digit(numbers[i], 10) * 2;
						 if (DigitCardNoArray[i] > 9)
							 DigitCardNoArray[i] = DigitCardNoArray[i] - 9;
					 }
				 }
				 int intCheckResult = 0;
				 for(int j=0; j<DigitCardNoArray.length; j++){
					 intCheckResult += DigitCardNoArray[j];
				 }
				 
				 if (intCheckResult % 10 == 0)
					 blValidCard = true;
				 else
					 blValidCard = false;
				
				if (!blValidCard)
				{				 
					apiResponse.statusCode = "80001";
					apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_80001);
				}			
			} else {
				apiResponse.statusCode = "80001";
				apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_80001);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return apiResponse;
	}
			
	/**
	 * Every rule runs and each failure overwrites the status, so the last failing rule decides the
	 * code. An empty merTradeNo together with a remark over 300 characters returns 70007. A null
	 * field throws inside the try, which keeps the code set by earlier checks.
	 */
	public static ApiResponse validateOrder(OrderInfo orderinfo) {		
		
		ApiResponse apiResponse = new ApiResponse();
		apiResponse.statusCode = "10001";
		apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_10001);
		
		try {
			
			if ((orderinfo.merTradeNo.length() > 20)  || (orderinfo.merTradeNo.length() ==0)) {
				apiResponse.statusCode = "70001";
				apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_70001);					
			}
			
			if (orderinfo.merTradeDate.toString().length() == 0){
				apiResponse.statusCode = "70002";
				apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_70002);
			}
			
			if (orderinfo.paymentType == 0){
				apiResponse.statusCode = "70003";
				apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_70003);
			}
			
			if ((orderinfo.productName.length() > 200) || (orderinfo.productName.trim().length() == 0)){
				apiResponse.statusCode = "70004";
				apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_70004);
			}
			
			if (orderinfo.currencyType == 0){
				apiResponse.statusCode = "70005";
				apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_70005);
			}
			
			// totalAmt must have exactly one dot with at least two characters after it. "10.00"
			// passes; "10", "1.2.3", "10." and "10.5" all give 70006.
			if (!orderinfo.totalAmt.contains("."))	{
				apiResponse.statusCode = "70006";
				apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_70006);
			}
			
			else if (orderinfo.totalAmt.split("\\.").length != 2) {
				apiResponse.statusCode = "70006";
				apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_70006);
			}
			
			else if (orderinfo.totalAmt.split("\\.")[1].length() < 2) {
				apiResponse.statusCode = "70006";
				apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_70006);
			}
					
			if (orderinfo.remark.length() > 300){
				apiResponse.statusCode = "70007";
				apiResponse.message = AppHolder.context.getResources().getString(R.string.result_code_70007);
			}
				
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return apiResponse;
	}
			
	public static String buildOrderSignature(OrderInfo orderInfo, String merId, String securityCode) 
	{
		String signature = "";			
			
		try
		{
 			// The fields after SecurityCode follow alphabetical key order. The date goes through
 			// formatDateTime, and a null value is concatenated as the text "null". Changing the
 			// order, the separators or any value changes the hash.
 			signature = "CurrencyType=" 
				+ orderInfo.currencyType
				+ "&MerID="
				+ merId
				+ "&MerTradeDate="
				+ PaymentUtils.formatDateTime(orderInfo.merTradeDate)
				+ "&MerTradeNo="
				+ orderInfo.merTradeNo
				+ "&PaymentType="
				+ orderInfo.paymentType
				+ "&ProductName="
				+ orderInfo.productName
				+ "&Remark="
				+ orderInfo.remark
				+ "&TotalAmt="
				+ orderInfo.totalAmt;
			
 			signature = "SecurityCode="
				+ securityCode 
				+ "&"
				+ signature;
 			
 			
 			// Encoding turns '=' into %3D, '&' into %26 and spaces into '+'. Lower-casing then
 			// folds those escapes and every field value, so inputs that differ only in letter case
 			// produce the same signature.
 			signature = URLEncoder.encode(signature, "UTF-8");
 			signature = signature.toLowerCase();
 			signature = PaymentUtils.md5Hex(signature);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}	
		return signature;
	}
	
	/**
	 * Applies the same encode, lower-case and MD5 steps to the string "SecurityCode=…&MerID=…"
	 * alone.
	 */
	public static String buildMerchantSignature(String merId, String securityCode) 
	{
		String signature = "";			
			
		try
		{
 			signature = "SecurityCode="
				+ securityCode
				+ "&MerID="
				+ merId;
 		    			
 			signature = URLEncoder.encode(signature, "UTF-8");
 			signature = signature.toLowerCase();
 			signature = PaymentUtils.md5Hex(signature);
		}
		catch(Exception ex) {
			ex.printStackTrace();
		}	
		return signature;
	}	
		
}
