/*
 * Validates signed JWTs against a JSON Web Key set, and keeps small text files in the app's
 * private storage. Both checks first decode the token payload to read its issuer into shared
 * static fields. They then build a jose4j consumer that requires an expiry and a subject, the
 * expected issuer and the caller's client id as audience, and finally reject tokens whose expiry
 * has already passed. One check loads keys from a URL and needs a key whose id contains the
 * Android key id; the other takes a key set as JSON text, which createJson can store and read can
 * load back.
 */
package com.vellelia.truelifelogin.libraries;

import android.content.Context;
import android.util.Base64;

import com.vellelia.truelifelogin.utils.APIs;
import com.vellelia.truelifelogin.utils.Logcat;
import com.vellelia.truelifelogin.utils.TrackingService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.jose4j.json.internal.json_simple.JSONObject;
import org.jose4j.json.internal.json_simple.parser.JSONParser;
import org.jose4j.jwk.HttpsJwks;
import org.jose4j.jwk.JsonWebKey;
import org.jose4j.jwk.JsonWebKeySet;
import org.jose4j.jwt.JwtClaims;
import org.jose4j.jwt.MalformedClaimException;
import org.jose4j.jwt.NumericDate;
import org.jose4j.jwt.consumer.InvalidJwtException;
import org.jose4j.jwt.consumer.JwtConsumer;
import org.jose4j.jwt.consumer.JwtConsumerBuilder;
import org.jose4j.keys.resolvers.HttpsJwksVerificationKeyResolver;
import org.jose4j.keys.resolvers.JwksVerificationKeyResolver;
import org.jose4j.lang.JoseException;

public class JWTUtils {

	/**
	 * Static and shared by both checks, which overwrite it from the token payload before building
	 * their consumer.
	 */
	private static String iss;
	private static String aud;
	public static boolean Check_Valid_JWT(String JWT, String jwk_url, String client_id) throws MalformedClaimException {
		// parsing JSON
		try {

			// Failures here, such as a payload that is not a JSON object or lacks aud or iss, are
			// only printed and do not stop the check.
			String jsonStr = JWTUtils.getBody(JWT);
			// Iss and Aud in JWT body
			JSONParser parser = new JSONParser();
			Object obj = parser.parse(jsonStr);
			JSONObject jsonObj = (JSONObject) obj;
			aud = jsonObj.get("aud").toString();
			iss = jsonObj.get("iss").toString();

		} catch (Exception e) {

			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}

		JwtConsumer jwtConsumer = null;

		try {
			// HttpsJwks fetches the key set from jwk_url when getJsonWebKeys is called; a network
			// failure lands in the IOException catch, leaves jwtConsumer null, and the method
			// returns false.
			HttpsJwks httpsJkws = new HttpsJwks(jwk_url);

			// Create a new Resolver from the HttpsJwks
			HttpsJwksVerificationKeyResolver httpsJwksKeyResolver = new HttpsJwksVerificationKeyResolver(httpsJkws);

			int count_s = httpsJkws.getJsonWebKeys().size();
			JsonWebKey jwk_key = null;

			// When several key ids contain the Android id, the last one in the set is kept.
			for (int i=0;i<count_s;i++) {
				if (httpsJkws.getJsonWebKeys().get(i).getKeyId().contains(APIs.kid_android)) {
					jwk_key = httpsJkws.getJsonWebKeys().get(i);
				}
			}

			// no key matched the Android key id
			if (jwk_key == null) {
				return false;
			}

			// One hour of clock skew lets the consumer accept a token up to 3600 seconds past its
			// expiry, which is why an explicit expiry test follows processToClaims.
			jwtConsumer = new JwtConsumerBuilder().setRequireExpirationTime().
					setAllowedClockSkewInSeconds(60 * 60).setRequireSubject().
					setExpectedIssuer(iss).setExpectedAudience(client_id).
					setVerificationKeyResolver(httpsJwksKeyResolver). // set type of Key
																		// Resolver
					setVerificationKey(jwk_key.getKey()).build();
		} catch (JoseException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		boolean isvalid = true;

		try
		{
			// Validate the JWT and process it to the Claims
			if (jwtConsumer != null){


				JwtClaims jwtClaims = jwtConsumer.processToClaims(JWT);

				NumericDate expireTime = jwtClaims.getExpirationTime();


				// Example: a token that expired 30 minutes ago passes the consumer within the
				// skew, but isBefore(now) is true, so the method returns false.
				if ( expireTime.isBefore(NumericDate.now()) )
					//then jwt exp
				{
					Logcat.i(TrackingService.TAG, "expire at "+expireTime);
					isvalid = false;
				}
				else
				{
					Logcat.i(TrackingService.TAG, "expire at "+expireTime+"this time is" + NumericDate.now());
					System.out.println("JWT validation succeeded!" + jwtClaims);
					isvalid = true;
				}
			}else {
				Logcat.i(TrackingService.TAG, "jwtConsumer is null ");
				isvalid = false;
			}

		}
		catch (InvalidJwtException e)
		{
			// InvalidJwtException will be thrown, if the JWT failed processing or validation in anyway.
			System.out.println("Invalid JWT! " + e);
			isvalid = false;
		}catch (Exception ex) {
			ex.printStackTrace();
			isvalid  = false;
		}

		return isvalid;
	}

	/**
	 * Runs the same checks as Check_Valid_JWT, but the keys come from JSON text, with no network
	 * fetch and no Android key id filter. A malformed key set throws JoseException to the caller,
	 * and only InvalidJwtException is turned into false.
	 */
	protected static boolean Check_Valid_JWT_cache_jwk(String JWT, String rsaJsonWebKey, String client_id) throws MalformedClaimException, JoseException {

		// parsing JSON
		try {

			String jsonStr = JWTUtils.getBody(JWT);
			// Iss and Aud in JWT body
			JSONParser parser = new JSONParser();
			Object obj = parser.parse(jsonStr);
			JSONObject jsonObj = (JSONObject) obj;
			aud = jsonObj.get("aud").toString();
			iss = jsonObj.get("iss").toString();

		} catch (Exception e) {

			e.printStackTrace();
		} catch (Throwable t) {
			t.printStackTrace();
		}

        JsonWebKeySet jwks = new JsonWebKeySet(rsaJsonWebKey);

        JwksVerificationKeyResolver jwksResolver = new JwksVerificationKeyResolver(jwks.getJsonWebKeys());

        JwtConsumer consumer;
        consumer= new JwtConsumerBuilder().setRequireExpirationTime().
                setAllowedClockSkewInSeconds(60 * 60).setRequireSubject().
                setExpectedIssuer(iss).setExpectedAudience(client_id).
                setVerificationKeyResolver(jwksResolver).
                build();

		boolean isvalid;

		try
		{
			// Validate the JWT and process it to the Claims
			JwtClaims jwtClaims = consumer.processToClaims(JWT);


			// The JWT is validated and the payload is now available for your use
			NumericDate expireTime = jwtClaims.getExpirationTime();

			if ( expireTime.isBefore(NumericDate.now()) )
				//then jwt exp
			{
				Logcat.e("Trueid","expire at "+expireTime);
				isvalid = false;
			}
			else
			{
				Logcat.e("Trueid","expire at "+expireTime+"this time is" + NumericDate.now());
				System.out.println("JWT validation succeeded!" + jwtClaims);
				isvalid = true;
			}

		}
		catch (InvalidJwtException e)
		{
			// InvalidJwtException will be thrown, if the JWT failed processing or validation in anyway.
			System.out.println("Invalid JWT! " + e);
			isvalid = false;
		}
		return isvalid;
	}


	private static String getJson(String strEncoded) throws UnsupportedEncodingException {
		// URL_SAFE decoding matches the base64url alphabet that JWT segments use.
		byte[] decodedBytes = Base64.decode(strEncoded, Base64.URL_SAFE);
		return new String(decodedBytes, "UTF-8");
	}

	public static String encode(String str) throws UnsupportedEncodingException {
		// Only URL_SAFE is set, so the output keeps padding and line wrapping, unlike the unpadded
		// segments of a JWT.
		byte[] encodeBytes = Base64.encode(str.getBytes(),Base64.URL_SAFE);
		return new String(encodeBytes, "UTF-8");

	}

	protected static String getHeader(String JWT) throws Exception {
		try {
			return getJson(JWT.split("\\.")[0]);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return "jwt error";
	}

	public static String getBody(String JWT) throws Exception {
		try {
			// Segment 1 is the payload. A string with no dot has no such segment, so this throws
			// ArrayIndexOutOfBoundsException; the "jwt error" fallback only follows an unsupported
			// charset.
			return getJson(JWT.split("\\.")[1]);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return "jwt error";
	}

	public static String read(Context context, String fileName) {
		try {
			FileInputStream fis = context.openFileInput(fileName);

			InputStreamReader isr = new InputStreamReader(fis);

			BufferedReader bufferedReader = new BufferedReader(isr);
			StringBuilder sb = new StringBuilder();
			String line;
			// Lines are appended without separators, so a multi-line file comes back as one line.
			// A missing file or a read error returns null.
			while ((line = bufferedReader.readLine()) != null) {
				sb.append(line);
			}

			return sb.toString();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return null;
	}

	public static boolean createJson(Context context, String fileName, String jsonString){
		boolean success = false;

		FileOutputStream fos;

		try {
			// MODE_PRIVATE replaces any existing file; a null jsonString leaves an empty file and
			// still counts as success.
			fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
			if (jsonString != null) {
				fos.write(jsonString.getBytes());
			}
			fos.close();

			success = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return success;
	}

	public static boolean deleteJson(Context context, String fileName) {
		// Builds the same path under getFilesDir that openFileInput and openFileOutput use, so it
		// sees the files that read and createJson handle; deleting a file that does not exist
		// returns false.
		String root = context.getFilesDir().getAbsolutePath();
		String filePath = root + "/" + fileName;

		File myFile = new File(filePath);

		return myFile.delete();
	}

	public static boolean isFilePresent(Context context, String fileName) {
		String root = context.getFilesDir().getAbsolutePath();
		String filePath = root + "/" + fileName;

		File myFile = new File(filePath);

		return myFile.exists();
	}	
	
}
