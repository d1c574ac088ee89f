package com.mivaro.org;

/**
 * Thrown when an {@link Encoder} meets a failure condition during encoding.
 */
public class EncoderException extends Exception {

    /**
     * Fixed serial version; change it only if the serialized form changes.
     */
    private static final long serialVersionUID = 1L;
}
