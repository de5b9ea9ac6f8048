package common;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.Enumeration;
import java.util.Random;
import java.util.Scanner;

public class CNetwork {

	/**
	 * Returns "Unknown" if enumerating interfaces or the local-host lookup throws.
	 */
	public static String getIPAddress() {
		try {
			InetAddress candidateAddress = null;

			// Iterate all NICs (network interface cards)...
			for (Enumeration ifaces = NetworkInterface.getNetworkInterfaces(); ifaces.hasMoreElements();) {
				NetworkInterface iface = (NetworkInterface) ifaces.nextElement();

				// Iterate all IP addresses assigned to each card...
				for (Enumeration inetAddrs = iface.getInetAddresses(); inetAddrs.hasMoreElements();) {
					InetAddress inetAddr = (InetAddress) inetAddrs.nextElement();

					if (!inetAddr.isLoopbackAddress()) {

						if (inetAddr.isSiteLocalAddress()) {
							// Found non-loopback site-local address. Return it immediately...
							return inetAddr.getHostAddress();
						} else if (candidateAddress == null) {
							// Found non-loopback address, but not necessarily site-local.
							// Store it as a candidate to be returned if site-local address is not
							// subsequently found...
							candidateAddress = inetAddr;
							// Note that we don't repeatedly assign non-loopback non-site-local addresses as
							// candidates,
							// only the first. For subsequent iterations, candidate will be non-null.
						}
					}
				}
			}

			if (candidateAddress != null) {
				// We did not find a site-local address, but we found some other non-loopback
				// address.
				// Server might have a non-site-local address assigned to its NIC (or it might
				// be running
				// IPv6 which deprecates the "site-local" concept).
				// Return this non-loopback candidate address...
				return candidateAddress.getHostAddress();
			}

			// At this point, we did not find a non-loopback address.
			// Fall back to returning whatever InetAddress.getLocalHost() returns...
			InetAddress jdkSuppliedAddress = InetAddress.getLocalHost();

			if (jdkSuppliedAddress != null) {
				return jdkSuppliedAddress.getHostAddress();
			} else {
				return "Unknown";
			}

		} catch (Exception e) {
			CLog.logStackTrace(e);
			return "Unknown";
		}
	}

	/**
	 * requestStatus is 1 while running and 2 afterwards, whether or not the request succeeded.
	 * With getIS the caller receives the open body stream and must close it.
	 */
	public static RequestObject sendGetRequest(RequestObject ro,boolean getIS){
		HttpURLConnection httpConnection = null;
		try{
			ro.requestStatus = 1;
			URL request_url = new URL(ro.url);
			URLConnection connection = request_url.openConnection();
			// Only connecting is bounded; no read timeout is set.
			connection.setConnectTimeout(15 * 1000);
			httpConnection = (HttpURLConnection) connection;
			// Read before the body, so statusCode is set even when getInputStream throws for an
			// error status.
			ro.statusCode = httpConnection.getResponseCode();
			InputStream in = httpConnection.getInputStream();
			if (getIS){
				ro.is = in;
			}else{
			Scanner scanner = new Scanner(in, "UTF-8").useDelimiter("\\A"); // the whole body
			// An empty body makes next() throw, so it ends in the catch branch with response
			// unchanged.
			ro.response = scanner.next();
			scanner.close();
			}
			ro.requestStatus = 2;
		} catch (Exception e) {
			// The connection may not exist yet, and there may be no error body
			InputStream error = httpConnection != null ? httpConnection.getErrorStream() : null;
			if (error != null) {
				Scanner scanner = new Scanner(error, "UTF-8").useDelimiter("\\A");
				ro.response = scanner.hasNext() ? scanner.next() : "";
				scanner.close();
			}
			CLog.log("Status Code: " + ro.statusCode);
			CLog.log("Response: " + ro.response);
			ro.requestStatus = 2;
		}
		return ro;
	}
	
	
	public static RequestObject sendGetRequest(RequestObject ro){
		return sendGetRequest(ro,false);
	}

	/**
	 * Draws from 1-9 and A-Y without O. Since 0 becomes 1 and O becomes P, those two appear twice
	 * as often, and Z never appears. Length 0 gives "".
	 */
	public static String generateCode(int length){
		String code = "";
		Random random  = new SecureRandom();
		for(int i=0;i<length;i++){
			int randnum = random.nextInt(35); //0-9 for digits, 10-34 for letters A-Y
			if (randnum<10){ //numbers only
				if (randnum == 0){randnum++;}//skip zero
				code = code + (char)(randnum+48);
			}else{ //need to do some letters
				if (randnum == 24){randnum++;} //skip O
					code = code + (char)(randnum+55); //10 maps to 'A'
			}
		}
		
		return code;
	}
}
