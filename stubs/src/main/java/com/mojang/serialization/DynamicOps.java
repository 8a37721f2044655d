// Stand-in for DataFixerUpper's DynamicOps: names the format that a codec reads.
package com.mojang.serialization;

/**
 * Empty here; the real interface defines every value conversion.
 */
public interface DynamicOps<T> {
}
