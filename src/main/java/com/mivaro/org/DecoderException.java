package com.mivaro.org;

/**
 * Thrown when a {@link Decoder} meets a failure condition during decoding.
 */
public class DecoderException extends Exception {

    /**
     * Fixed serial version; change it only if the serialized form changes.
     */
    private static final long serialVersionUID = 1L;
}
