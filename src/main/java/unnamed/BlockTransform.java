/*
 * A single-method interface, so a lambda can implement it; it returns nothing.
 */
package unnamed;

/**
 * One step of a bitsliced transform. Implementations update the CipherState they were built on;
 * the buffers are part of the signature only.
 */
interface BlockTransform {
    void transform(byte[] input, byte[] output);
}
