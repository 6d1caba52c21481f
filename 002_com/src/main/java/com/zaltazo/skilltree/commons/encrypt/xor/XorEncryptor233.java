/*
 * Encrypts and decrypts text with a repeating-key XOR, using the key given at construction for
 * every call. Two schemes exist side by side: encrypt and decrypt XOR each UTF-16 char of a string
 * with a key char, while encryptToBytes and decryptFromBytes XOR UTF-8 bytes through xorWithKey.
 * Output of one scheme must be decoded by the same scheme. XOR is its own inverse, so each decrypt
 * just runs the same transform again.
 */
package com.zaltazo.skilltree.commons.encrypt.xor;

import com.zaltazo.skilltree.annotation.Nullable;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.io.FileUtils;
import org.jetbrains.annotations.NotNull;

/**
 * 使用 XOR 加密算法对字符串和文件进行加密和解密。
 *
 */
public class XorEncryptor233 {

    // 秘钥
    private final String secretKey;

    public XorEncryptor233(String secretKey) {
        this.secretKey = secretKey;
    }

    /**
     * 加密文件内容并将加密后的内容写入新的目标文件，返回加密秘钥。
     *
     * @param fromFile 源文件
     * @param toFile   加密后的文件保存路径
     * @return 加密秘钥
     * @throws IOException 如果读写文件失败
     */
    @NotNull
    private String encryptFromFileToFile(File fromFile, File toFile)
            throws IOException {
        // 读取源文件内容
        byte[] bytes = FileUtils.readFileToByteArray(fromFile);
        String str = new String(bytes, StandardCharsets.UTF_8);

        // 加密内容
        String secret = encrypt(str);

        // 写入加密后的内容到目标文件
        FileUtils.writeByteArrayToFile(toFile, secret.getBytes(StandardCharsets.UTF_8));

        // Returns the key held by this instance, not anything derived from the file contents.
        return secretKey;
    }

    /**
     * 将字符串进行加密并返回字节数组。
     *
     * @param str 要加密的字符串
     * @return 加密后的字节数组
     */
    public byte[] encryptToBytes(String str) {
        return xorWithKey(str.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * 字节与秘钥的 UTF-8 字节逐个异或, 再做一次即还原
     */
    private byte[] xorWithKey(byte[] bytes) {
        byte[] keyBytes = secretKey.getBytes(StandardCharsets.UTF_8);
        byte[] result = new byte[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            // Key bytes repeat over the data: with a 2-byte key, data bytes 0, 1 and 2 use key
            // bytes 0, 1 and 0. An empty key makes i % 0 throw ArithmeticException.
            result[i] = (byte) (bytes[i] ^ keyBytes[i % keyBytes.length]);
        }
        return result;
    }

    /**
     * 对字符串进行加密。
     *
     * @param str 要加密的字符串
     * @return 加密后的字符串
     */
    public String encrypt(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char ch1 = str.charAt(i);
            char ch2 = secretKey.charAt(i % secretKey.length());
            // Example: 'A' (0x41) ^ 'k' (0x6B) gives 0x2A, and XORing 0x2A with 'k' again gives
            // 0x41, which is why decrypt simply calls encrypt.
            char c = (char) (ch1 ^ ch2);
            sb.append(c);
        }

        return sb.toString();
    }

    /**
     * 将字节数组进行解密并返回原始字符串。
     *
     * @param bytes 字节数组，需要解密的字节数组
     * @return 解密后的字符串，如果字节数组为null则返回null
     */
    @Nullable
    public String decryptFromBytes(byte[] bytes) {
        if (bytes == null) {
            return null;
        }

        return new String(xorWithKey(bytes), StandardCharsets.UTF_8);
    }

    /**
     * 对字符串进行解密。
     *
     * @param str 要解密的字符串
     * @return 解密后的字符串
     */
    public String decrypt(String str) {
        return encrypt(str);
    }
}
