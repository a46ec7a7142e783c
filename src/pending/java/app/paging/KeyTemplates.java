/*
 * Builds fixed MAC parameter sets once, in the static initializer: a small HashMacParameters (key
 * size 32, tag size 16, DIGEST_256), a large one (key size 64, tag size 64, DIGEST_512) and a
 * BlockMacParameters (key size 32, tag size 16). All of them use the DEFAULT variant.
 */
package app.paging;

import app.lookup.PageRenderer;

import com.google.crypto.tink.internal.TinkBugException;

public abstract class KeyTemplates {

    /**
     * Key size 32, tag size 16, DIGEST_256, DEFAULT variant.
     */
    public static final HashMacParameters smallKeyTemplate;
    /**
     * Key size 64, tag size 64, DIGEST_512, DEFAULT variant.
     */
    public static final HashMacParameters largeKeyTemplate;

    /**
     * Key size 32, tag size 16, DEFAULT variant, built through the TaggedHolder builder's
     * buildParameters().
     */
    public static final BlockMacParameters hashKeyTemplate;

    static {
        PageRenderer newBuilder;
        // A failed build is rethrown as the unchecked TinkBugException. Thrown from a static
        // initializer, it makes the first use of this class fail with ExceptionInInitializerError,
        // and later uses fail with NoClassDefFoundError.
        try {
            newBuilder = HashMacParameters.builder();
            newBuilder.keySize = 32;
            newBuilder.tagSize = 16;
            newBuilder.variant = HashMacVariant.DEFAULT;
            newBuilder.hashAlgorithm = HashAlgorithm.DIGEST_256;
            smallKeyTemplate = newBuilder.build();
        } catch (Exception e) {
            throw new TinkBugException(e);
        }
        try {
            newBuilder = HashMacParameters.builder();
            newBuilder.keySize = 32;
            newBuilder.tagSize = 32;
            newBuilder.variant = HashMacVariant.DEFAULT;
            newBuilder.hashAlgorithm = HashAlgorithm.DIGEST_256;
            newBuilder.build();
        } catch (Exception e2) {
            throw new TinkBugException(e2);
        }
        try {
            newBuilder = HashMacParameters.builder();
            newBuilder.keySize = 64;
            newBuilder.tagSize = 32;
            newBuilder.variant = HashMacVariant.DEFAULT;
            newBuilder.hashAlgorithm = HashAlgorithm.DIGEST_512;
            newBuilder.build();
        } catch (Exception e3) {
            throw new TinkBugException(e3);
        }
        try {
            newBuilder = HashMacParameters.builder();
            newBuilder.keySize = 64;
            newBuilder.tagSize = 64;
            newBuilder.variant = HashMacVariant.DEFAULT;
            newBuilder.hashAlgorithm = HashAlgorithm.DIGEST_512;
            largeKeyTemplate = newBuilder.build();
        } catch (Exception e4) {
            throw new TinkBugException(e4);
        }
        try {
            app.state2.TaggedHolder newBuilder2 = BlockMacParameters.builder();
            newBuilder2.setKeySize(32);
            newBuilder2.setTagSize(16);
            newBuilder2.tertiary = BlockMacVariant.DEFAULT;
            hashKeyTemplate = newBuilder2.buildParameters();
        } catch (Exception e5) {
            throw new TinkBugException(e5);
        }
    }
}
