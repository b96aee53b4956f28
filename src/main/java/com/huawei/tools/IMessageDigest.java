/*
 * Declares a streaming hash. Callers feed bytes with any mix of the update overloads and then call
 * digest for the hash value, whose length hashSize reports. reset returns the function to its
 * initial value so one object can hash a new message. blockSize, name and selfTest describe the
 * algorithm and check the implementation against its specification.
 */
package com.huawei.tools;

/**
 * The ranged update reads input[offset] through input[offset + length - 1]; for example, offset 2
 * and length 3 cover indices 2, 3 and 4.
 */
public interface IMessageDigest {
    /**
     * Update the hash value with the specific value.
     * 
     * @param input
     *            -the given value
     */
    void update(byte[] input);

    /**
     * Update the hash value with the specific value.
     * 
     * @param input
     *            -the given value
     */
    void update(byte input);

    /**
     * Update the hash value with the specific value with the given offset and length.
     * 
     * @param input
     *            -the given value
     * @param offset
     *            -the offset
     * @param length
     *            -the length
     */
    void update(byte[] input, int offset, int length);

    /**
     * Reset the hash function to initial value.
     */
    void reset();

    /**
     * Make sure the hash function is running correctly as specification.
     * 
     * @return true: the hash function is correct; false: the hash function is incorrect.
     */
    boolean selfTest();

    /**
     * The name of the hash function.
     * 
     * @return -name of the hash algorithm
     */
    String name();

    /**
     * The length of the hash value.
     * 
     * @return the size of hash value
     */
    int hashSize();

    /**
     * The length of the data block.
     * 
     * @return the size of data block
     */
    int blockSize();

    /**
     * Return the hash value.
     * 
     * @return the value hashed
     */
    byte[] digest();
}
