package com.mivaro.org;

/**
 * Common interface of the encoders in this package; {@link BinaryEncoder} narrows it to byte arrays.
 */
public interface Encoder {
}
