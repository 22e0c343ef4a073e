package unnamed;

/**
 * One transform step over two byte arrays, implemented by StatePermutation.
 */
public interface StateTransform {

    void transform(byte[] result, byte[] input);
}
