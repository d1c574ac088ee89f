package com.mivaro.org;

/**
 * Common interface of the decoders in this package; {@link BinaryDecoder} narrows it to byte arrays.
 */
public interface Decoder {
}
