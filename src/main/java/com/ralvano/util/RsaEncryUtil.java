/*
 * Generates RSA key pairs, converts keys to and from Base64 text, and encrypts or decrypts byte
 * arrays with PKCS#1-padded RSA. initKey fills a map, and initPublicKey and initPrivateKey read it
 * by fixed keys, turning each key into Base64 of its standard encoding. getPublicKey and
 * getPrivateKey turn that text back into Key objects for the four cipher methods. Each cipher call
 * builds its own Cipher, so no cipher state is shared between calls. Every cipher method returns
 * null for null data, and the two decrypt methods turn any failure of the final step into
 * RsaDataIsError.
 */
package com.ralvano.util;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.commons.codec.binary.Base64;

public class RsaEncryUtil {

    public static final String KEY_ALGORITHM = "RSA";
    /** Padded RSA: the platform provider's plain "RSA" may mean no padding */
    public static final String CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";
    /**
     * Map keys shared by initKey and the two init*Key readers; if they drift apart, keyMap.get
     * returns null and getEncoded throws NullPointerException.
     */
    private static final String PRIVATE_KEY = "RSAPrivateKey";
    private static final String PUBLIC_KEY = "RSAPublicKey";
    public static final String SIGNATURE_ALGORITHM = "MD5withRSA";
     /**
      * Modulus length in bits. At 2048 bits one PKCS#1 block is 256 bytes, so a single doFinal
      * accepts at most 256 - 11 = 245 bytes of plaintext and always yields 256 bytes of
      * ciphertext.
      */
     private static int KEYSIZE = 2048;

    /**
     * BASE64解密
     * @param key
     * @return
     */
    public static byte[] decryptBASE64(String key) throws Exception {
    	byte[] result = null;
    		// Null or empty input yields null rather than an empty array, and getPublicKey and
    		// getPrivateKey pass that null on to their key spec constructors.
    		if (null == key || key.length() == 0) {
    			return null;
    		} else {
    			result = Base64.decodeBase64(key);
    		}
		return result;
    }


    /**
     * BASE64加密
     * @param arrayKey
     * @return
     */
    public static String encryptBASE64(byte[] arrayKey) throws Exception {
    	String result = null;
    		// A null array gives a null string; any other array gives text that decryptBASE64
    		// turns back into the same bytes.
    		if (null == arrayKey) {
    			return null;
    		} else {
    			result = Base64.encodeBase64String(arrayKey);
    		}
		return result;
    }

    /**
     * 初始化密钥
     * @return
     * @throws Exception
     */
    public static Map<String, Object> initKey() throws NoSuchAlgorithmException {

        // Key size and randomness are fixed by initialize before generateKeyPair is called.
        SecureRandom sr = new SecureRandom();

        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance(KEY_ALGORITHM);
        keyPairGen.initialize(KEYSIZE, sr);
        KeyPair keyPair = keyPairGen.generateKeyPair();
        // The casts hold because an RSA KeyPairGenerator returns RSA key classes.
        RSAPrivateKey oraPrivateKey = (RSAPrivateKey) keyPair.getPrivate();
        RSAPublicKey oraPublicKey = (RSAPublicKey) keyPair.getPublic();
        Map<String, Object> map = new HashMap<String, Object>(2);
        map.put(PUBLIC_KEY, oraPublicKey);
        map.put(PRIVATE_KEY, oraPrivateKey);
        return map;
    }

    /**
     * 取得私钥
     * @param keyMap
     * @return
     * @throws Exception
     */
    public static String initPrivateKey(Map<String, Object> keyMap) throws Exception {
        //取得私钥
        Key key = (Key) keyMap.get(PRIVATE_KEY);

        // A private RSA key encodes as PKCS#8, the form getPrivateKey parses.
        return encryptBASE64(key.getEncoded());
    }

    /**
     * 取得公钥
     * @param keyMap
     * @return
     * @throws Exception
     */
    public static String initPublicKey(Map<String, Object> keyMap) throws Exception {
        //取得公钥
        Key key = (Key) keyMap.get(PUBLIC_KEY);

        // A public RSA key encodes as X.509 SubjectPublicKeyInfo, the form getPublicKey parses.
        return encryptBASE64(key.getEncoded());
    }

    /**
     * 签名时获得私钥
     * @param privateKey
     * @return
     * @throws Exception
     */
    public static Key getPrivateKey(String privateKey) throws Exception {
        //对密钥解密
        byte[] keyBytes = decryptBASE64(privateKey);
        //构造PKCS8EncodedKeySpec对象
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(keyBytes);
        //KEY_ALGORITHM 指定的加密算法
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        //取私钥对象
        Key pvKey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
        // Text that is not a PKCS#8 RSA key fails in generatePrivate with InvalidKeySpecException,
        // which the throws clause passes on.
        return pvKey;
    }

    /**
     * 签名时获得公钥
     * @param publicKey
     * @return
     * @throws Exception
     */
    public static Key getPublicKey(String publicKey) throws Exception {
        //对公钥解密
        byte[] keyBytes = decryptBASE64(publicKey);
        //构造X509EncodedKeySpec对象
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(keyBytes);
        //KEY_ALGORITHM 指定的加密算法
        KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
        //取公钥对象
        Key PbKey = keyFactory.generatePublic(x509EncodedKeySpec);
        return PbKey;
    }

    /**
     * 公钥加密
     * @param data
     * @param publicKey
     * @return
     */
    public static byte[] encryptByPublicKey(byte[] data, Key publicKey)
                                              throws NoSuchAlgorithmException,
                                              NoSuchPaddingException,
                                              InvalidKeyException, RsaDataIsError, IllegalBlockSizeException, BadPaddingException{

        // Null data returns before any Cipher is created; an empty array still goes through
        // doFinal.
        if (data == null) {
			return null;
		}
        //初始化Cipher
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        // For a 2048-bit key the output is 256 bytes and differs on each call, because PKCS#1
        // encryption padding is random; decryptByPrivateKey reverses it.
        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
        //加密数据
        byte[] c = cipher.doFinal(data);
        return c;
    }

    /**
     * 私钥解密
     * @param data
     * @param privateKey
     * @return
     * @throws Exception
     */
    public static byte[] decryptByPrivateKey(byte[] data, Key privateKey) throws RsaDataIsError, Exception {
        if (data == null) {
			return null;
		}
        //初始化Cipher
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        // A wrong key type fails here in init, outside the try below, so it surfaces as
        // InvalidKeyException rather than RsaDataIsError.
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        //解密数据
        byte[] c = null;
        // Any doFinal failure becomes RsaDataIsError and the original exception is dropped.
        // Examples are bad padding from a non-matching key, or input longer than one 256-byte
        // block.
        try{
        	c = cipher.doFinal(data);
        }catch(Exception e){
        	throw new RsaDataIsError("数据签名被篡改");
        }
        return c;
    }

    /**
     * 私钥加密
     * @param data
     * @param privateKey
     * @return
     * @throws Exception
     */
    public static byte[] encryptByPrivateKey(byte[] data, Key privateKey)
                                           throws Exception {

        if (data == null) {
			return null;
		}
        //初始化Cipher
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        // Pairs with decryptByPublicKey: data encrypted with the private key is recovered only
        // with the matching public key.
        cipher.init(Cipher.ENCRYPT_MODE, privateKey);
        //加密数据
        byte[] c = cipher.doFinal(data);
        return c;
    }

    /**
     * 公钥解密
     * @param data
     * @param publicKey
     * @return
     * @throws Exception
     */
    public static byte[] decryptByPublicKey(byte[] data, Key publicKey)
                                   throws Exception {

        if (data == null) {
			return null;
		}
        //初始化Cipher
        Cipher cipher = Cipher.getInstance(CIPHER_ALGORITHM);
        cipher.init(Cipher.DECRYPT_MODE, publicKey);

        //解密数据
        byte[] c = null;
        // The wrapping matches decryptByPrivateKey: a block made with a different key fails its
        // padding check and is reported as RsaDataIsError.
        try{
        	c = cipher.doFinal(data);
        } catch (Exception e) {
        	 throw new RsaDataIsError("数据签名被篡改");
        }
        return c;
    }

}
