package unnamed;

/**
 * A transform over one block; implemented by BitslicedRound, StateTransform and
 * BitsliceBlockTransform.
 */
interface BlockTransform {
    void transformBlock(byte[] in, byte[] out);
}
