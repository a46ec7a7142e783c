/*
 * Bundles many unrelated callback and key-handling implementations in one class, and the int given
 * to the constructor picks which branch each interface method runs. The key-handling branches
 * convert AES-CMAC and HMAC parameters and keys to and from protobuf key templates and
 * serializations identified by a type URL. They also build MAC or signature primitives from typed
 * keys after checking key size and FIPS compatibility. The remaining methods encode a keyset to
 * bytes, return fixed task results, create a heartbeat component around a lazily created shared
 * delegate, and log or report task outcomes. A kind that no case names falls through to each
 * method's default branch, which casts its argument to that branch's type.
 */
package app.ads;

import android.util.Log;

import app.config.ConfigPayload;
import app.config.FetchResponse;
import app.lookup.ApiRetrofit;
import app.lookup.Defaults;
import app.lookup.PageRenderer;
import app.paging.AesCmacKey;
import app.paging.AesCmacParameters;
import app.paging.AesCmacVariant;
import app.paging.HmacHashType;
import app.paging.HmacKey;
import app.paging.HmacParameters;
import app.paging.HmacVariant;
import app.state2.TaggedHolder;
import app.support.HeartbeatInfo;
import app.support.LibraryVersion;
import app.support.WrappedDelegate;
import app.thread.ImageLoader;

import ads.nativeview.PolymorphicHolder;
import ads.nativeview.ReflectionCache;

import callbacks.Callback;

import com.google.crypto.tink.config.internal.TinkFipsUtil;
import com.google.crypto.tink.proto.HashType;
import com.google.crypto.tink.proto.KeyData;
import com.google.crypto.tink.proto.OutputPrefixType;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.crypto.tink.subtle.EllipticCurves;
import com.google.crypto.tink.subtle.Enums;
import com.unity3d.ads.adplayer.FullScreenWebViewDisplay;

import components.ComponentRegistrar;
import components.Qualifier;

import crypto.Parameters;
import crypto.Primitive;

import db.KeysetProto;

import events.Receiver;

import jce.HmacKeyWrapper;

import keyproto.AesCmacKeyProto;
import keyproto.AesCmacKeyVariant;
import keyproto.AesCmacParams;
import keyproto.HmacKeyParams;
import keyproto.HmacKeyProto;
import keyproto.HmacParams;
import keyproto.KeyTemplateData;
import keyproto.KeyTemplateDataBuilder;

import keys.EnumMapper;
import keys.KeyReader;
import keys.KeySerialization;
import keys.KeySerializationWrapper;
import keys.KeyWriter;
import keys.ParametersReader;
import keys.ParametersWriter;
import keys.Prefixes;
import keys.PrimitiveFactory;
import keys.ProtoKeySerialization;
import keys.ProviderUtil;
import keys.Registry;
import keys.SqlQueryWithArgs;

import logging.Logger2;

import mac.ChunkedMac;
import mac.HmacEnumMappers;
import mac.LegacyMac;
import mac.PrefixConverter;

import policy.AdPolicy;

import prf.CmacFactory;
import prf.CmacParams;

import primitives.Ed25519Signer;
import primitives.EllipticCurveUtils;
import primitives.HashUtils;
import primitives.KeyAgreement;
import primitives.KeyGenerator;

import results.Handler2;
import results.ResultData;

import signature.EcdsaParams;
import signature.EcdsaPrivateKey;
import signature.EcdsaPublicKey;
import signature.Ed25519PrivateKey;
import signature.Ed25519Variant;
import signature.EncodingTypes;

import signers.EcdsaSigner;
import signers.SignatureFactory;

import tasks.CompletionListener;
import tasks.Continuation;
import tasks.SuccessContinuation;
import tasks.SuccessListener;
import tasks.Task;
import tasks.TaskImpl;

import util.SecretBytes;

import work.Job;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.Provider;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.util.Arrays;
import java.util.Set;

import javax.crypto.spec.SecretKeySpec;

public final class KeyProtoAdapter implements Continuation, Receiver, Handler2, KeyReader, ParametersWriter,
    ComponentRegistrar, CompletionListener, ParametersReader, KeyWriter, PrimitiveFactory, SuccessContinuation,
    SuccessListener, Job, Callback {
  // selects which of the combined implementations this instance provides
  public final int kind;

  /**
   * The selector is stored without validation, so any int is accepted and unmatched values reach
   * each method's default branch.
   */
  public KeyProtoAdapter(int kind) {
    this.kind = kind;
  }

  /**
   * Builds a key template by nesting the params message (tag size, plus hash for HMAC) inside the
   * format message (key size). The format's serialized bytes become the template value, and the
   * variant is mapped to an output prefix type. Kind 14 handles AES-CMAC; every other kind casts
   * the argument to HmacParameters, so an AES-CMAC argument there throws ClassCastException.
   */
  @Override
  public SqlQueryWithArgs serializeParameters(Parameters parameters)
      throws GeneralSecurityException {
    switch (kind) {
      case 14: {
        AesCmacParameters aesCmacParameters = (AesCmacParameters) parameters;
        KeyTemplateDataBuilder keyTemplate = KeyTemplateData.newBuilder();
        keyTemplate.setTypeUrl("type.googleapis.com/google.crypto.tink.AesCmacKey");
        com.google.crypto.tink.shaded.protobuf.p_2 formatBuilder = AesCmacParams.newBuilder();
        com.google.crypto.tink.shaded.protobuf.p_2 paramsBuilder = AesCmacKeyVariant.newBuilder();
        // Every write to a builder's message b is preceded by d() and followed at the end by a(),
        // in the same order in each branch; keep that pairing when adding a field.
        int tagSize = aesCmacParameters.tagSizeBytes;
        paramsBuilder.d();
        AesCmacKeyVariant.setTagSize((AesCmacKeyVariant) paramsBuilder.b, tagSize);
        AesCmacKeyVariant params = (AesCmacKeyVariant) paramsBuilder.a();
        formatBuilder.d();
        AesCmacParams.setParams((AesCmacParams) formatBuilder.b, params);
        int keySize = aesCmacParameters.keySizeBytes;
        formatBuilder.d();
        AesCmacParams.setKeySize((AesCmacParams) formatBuilder.b, keySize);
        // The finished format message is turned into the ByteString that the template stores as
        // its value, so the nested params travel as bytes rather than as a message.
        keyTemplate.setValue(((AesCmacParams) formatBuilder.a()).e());
        keyTemplate.setOutputPrefixType(PrefixConverter.toProto(aesCmacParameters.variant));
        return SqlQueryWithArgs.create((KeyTemplateData) keyTemplate.a());
      }
      default: {
        HmacParameters hmacParameters = (HmacParameters) parameters;
        KeyTemplateDataBuilder keyTemplate = KeyTemplateData.newBuilder();
        keyTemplate.setTypeUrl("type.googleapis.com/google.crypto.tink.HmacKey");
        com.google.crypto.tink.shaded.protobuf.p_2 formatBuilder = HmacParams.newBuilder();
        com.google.crypto.tink.shaded.protobuf.p_2 paramsBuilder = HmacKeyParams.newBuilder();
        int tagSize = hmacParameters.tagSizeBytes;
        paramsBuilder.d();
        HmacKeyParams.setTagSize((HmacKeyParams) paramsBuilder.b, tagSize);
        // Hash type and variant go through the shared HmacEnumMappers tables with convert();
        // parseParameters and parseKey use reverse() on the same tables, so both directions stay
        // in step.
        HashType hashType = (HashType) HmacEnumMappers.HASH_TYPES.convert(hmacParameters.hashType);
        paramsBuilder.d();
        HmacKeyParams.setHash((HmacKeyParams) paramsBuilder.b, hashType);
        HmacKeyParams params = (HmacKeyParams) paramsBuilder.a();
        formatBuilder.d();
        HmacParams.setParams((HmacParams) formatBuilder.b, params);
        int keySize = hmacParameters.keySizeBytes;
        formatBuilder.d();
        HmacParams.setKeySize((HmacParams) formatBuilder.b, keySize);
        keyTemplate.setValue(((HmacParams) formatBuilder.a()).e());
        keyTemplate.setOutputPrefixType((OutputPrefixType) HmacEnumMappers.VARIANTS.convert(hmacParameters.variant));
        return SqlQueryWithArgs.create((KeyTemplateData) keyTemplate.a());
      }
    }
  }

  /**
   * Encodes the keyset with the shared Defaults encoder into an in-memory stream. If encoding
   * throws IOException, the exception is dropped and the bytes written up to that point are
   * returned, which is an empty array if nothing was written.
   */
  @Override
  public Object apply(Object object) {
    KeysetProto keysetProto = (KeysetProto) object;
    TaggedHolder encoder = Defaults.holder;
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    try {
      encoder.encode(keysetProto, byteArrayOutputStream);
    }
    catch (IOException ignored) {}
    return byteArrayOutputStream.toByteArray();
  }

  /**
   * Turns a proto key serialization back into a typed key: kind 17 parses AES-CMAC and every other
   * kind parses HMAC. The type URL check throws IllegalArgumentException outside the try, so that
   * mismatch is not rewrapped. Parse errors, and IllegalArgumentExceptions thrown by the builders
   * inside the try, become GeneralSecurityException.
   */
  @Override
  public com.bumptech.glide.c_2 parseKey(KeySerialization keySerialization)
      throws GeneralSecurityException {
    ProtoKeySerialization serialization = (ProtoKeySerialization) keySerialization;
    switch (kind) {
      case 17: {
        if (!serialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
          throw new IllegalArgumentException("Wrong type URL in call to AesCmacProtoSerialization.parseKey");
        }
        try {
          AesCmacKeyProto keyProto = AesCmacKeyProto.parseFrom(serialization.value,
              com.google.crypto.tink.shaded.protobuf.k.a());
          // Only version 0 is accepted; a key proto carrying version 1, for example, is rejected
          // before any parameters are built.
          if (keyProto.getVersion() != 0) {
            throw new GeneralSecurityException("Only version 0 keys are accepted");
          }
          TaggedHolder builder = AesCmacParameters.builder();
          // Key size is taken from the length of the stored key bytes, so a 32-byte key value
          // yields parameters with key size 32.
          builder.setKeySize(keyProto.getKeyValue().size());
          builder.setTagSize(keyProto.getParams().getTagSize());
          builder.variant = PrefixConverter.fromProto(serialization.outputPrefixType);
          AesCmacParameters parameters = builder.build();
          // The key builder's fields are cleared and then filled in order: parameters first, then
          // the secret bytes copied out of the proto, then the ID requirement. build() turns them
          // into the typed key.
          ReflectionCache reflectionCache = new ReflectionCache();
          reflectionCache.keyBytes = null;
          reflectionCache.idRequirement = null;
          reflectionCache.parameters = parameters;
          byte[] keyValue = keyProto.getKeyValue().l();
          reflectionCache.keyBytes = new PolymorphicHolder(SecretBytes.copyFrom(keyValue), 15);
          // The ID requirement comes from the serialization rather than the key proto, so
          // serializeKey must pass it back out the same way for a round trip to keep it.
          reflectionCache.idRequirement = serialization.idRequirement;
          return reflectionCache.build();
        }
        catch (InvalidProtocolBufferException | IllegalArgumentException e) {
          throw new GeneralSecurityException("Parsing AesCmacKey failed");
        }
      }
      default: {
        if (!serialization.typeUrl.equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
          throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseKey");
        }
        try {
          HmacKeyProto keyProto = HmacKeyProto.parseFrom(serialization.value,
              com.google.crypto.tink.shaded.protobuf.k.a());
          if (keyProto.getVersion() != 0) {
            throw new GeneralSecurityException("Only version 0 keys are accepted");
          }
          PageRenderer builder = HmacParameters.builder();
          builder.keySizeBytes = keyProto.getKeyValue().size();
          builder.tagSizeBytes = keyProto.getParams().getTagSize();
          // Hash and variant are mapped back with reverse() on the tables that serializeParameters
          // and serializeKey use with convert().
          builder.hashType = (HmacHashType) HmacEnumMappers.HASH_TYPES.reverse(keyProto.getParams().getHash());
          builder.variant = (HmacVariant) HmacEnumMappers.VARIANTS.reverse(serialization.outputPrefixType);
          HmacParameters parameters = builder.build();
          // The HMAC branch fills this builder the same way the AES-CMAC branch fills its own,
          // reading sizes and hash from the proto and the ID requirement from the serialization.
          ImageLoader imageLoader = new ImageLoader(8);
          imageLoader.keyBytes = null;
          imageLoader.idRequirement = null;
          imageLoader.parameters = parameters;
          byte[] keyValue = keyProto.getKeyValue().l();
          imageLoader.keyBytes = new PolymorphicHolder(SecretBytes.copyFrom(keyValue), 15);
          imageLoader.idRequirement = serialization.idRequirement;
          return imageLoader.build();
        }
        catch (InvalidProtocolBufferException | IllegalArgumentException e) {
          throw new GeneralSecurityException("Parsing HmacKey failed");
        }
      }
    }
  }

  /**
   * Reads parameters back from a key template: kind 15 expects an AES-CMAC type URL and other
   * kinds expect HMAC. A wrong type URL throws IllegalArgumentException naming the URL that was
   * received. Malformed template bytes throw GeneralSecurityException with the parse error as its
   * cause.
   */
  @Override
  public Parameters parseParameters(SqlQueryWithArgs serialization)
      throws GeneralSecurityException {
    switch (kind) {
      case 15: {
        KeyTemplateData keyTemplate = (KeyTemplateData) serialization.keyTemplate;
        if (!keyTemplate.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.AesCmacKey")) {
          throw new IllegalArgumentException("Wrong type URL in call to AesCmacProtoSerialization.parseParameters: "
              + keyTemplate.getTypeUrl());
        }
        AesCmacParams format;
        try {
          format = AesCmacParams.parseFrom(keyTemplate.getValue(), com.google.crypto.tink.shaded.protobuf.k.a());
        }
        catch (InvalidProtocolBufferException e) {
          throw new GeneralSecurityException("Parsing AesCmacParameters failed: ", e);
        }
        TaggedHolder builder = AesCmacParameters.builder();
        // A template holds no key bytes, so the key size comes from the format's own key-size
        // field rather than from a byte length as in parseKey.
        builder.setKeySize(format.getKeySize());
        builder.setTagSize(format.getParams().getTagSize());
        builder.variant = PrefixConverter.fromProto(keyTemplate.getOutputPrefixType());
        return builder.build();
      }
      default: {
        KeyTemplateData keyTemplate = (KeyTemplateData) serialization.keyTemplate;
        if (!keyTemplate.getTypeUrl().equals("type.googleapis.com/google.crypto.tink.HmacKey")) {
          throw new IllegalArgumentException("Wrong type URL in call to HmacProtoSerialization.parseParameters: "
              + keyTemplate.getTypeUrl());
        }
        HmacParams format;
        try {
          format = HmacParams.parseFrom(keyTemplate.getValue(), com.google.crypto.tink.shaded.protobuf.k.a());
        }
        catch (InvalidProtocolBufferException e) {
          throw new GeneralSecurityException("Parsing HmacParameters failed: ", e);
        }
        // A format version other than 0, for example 1, is rejected, and the message includes the
        // version it found.
        if (format.getVersion() != 0) {
          throw new GeneralSecurityException("Parsing HmacParameters failed: unknown Version " + format.getVersion());
        }
        PageRenderer builder = HmacParameters.builder();
        builder.keySizeBytes = format.getKeySize();
        builder.tagSizeBytes = format.getParams().getTagSize();
        builder.hashType = (HmacHashType) HmacEnumMappers.HASH_TYPES.reverse(format.getParams().getHash());
        builder.variant = (HmacVariant) HmacEnumMappers.VARIANTS.reverse(keyTemplate.getOutputPrefixType());
        return builder.build();
      }
    }
  }

  /**
   * Kind 22 casts the argument to ConfigPayload and every other kind casts it to FetchResponse.
   * The cast is the argument's only use, so an object of the wrong type throws ClassCastException
   * before the shared return.
   */
  @Override
  public TaskImpl chain(Object object) {
    switch (kind) {
      case 22: {
        ConfigPayload configPayload = (ConfigPayload) object;
        return com.bumptech.glide.c_2.j(null);
      }
      default: {
        FetchResponse fetchResponse = (FetchResponse) object;
        return com.bumptech.glide.c_2.j(null);
      }
    }
  }

  /**
   * Builds a primitive from a typed key, chosen by kind: 7 and 8 take AES-CMAC keys, 9 and 10 take
   * HMAC keys, 11 takes a wrapped proto serialization, 27 and 28 take ECDSA private and public
   * keys, and any other kind takes an Ed25519 private key.
   */
  @Override
  public Object createPrimitive(com.bumptech.glide.c_2 key)
      throws GeneralSecurityException {
    // The suffix and both FIPS compatibility values are read once here and shared by the branches
    // that need them.
    byte[] suffix = KeyGenerator.SUFFIX;
    TinkFipsUtil.AlgorithmFipsCompatibility requiresBoringCrypto =
        TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_REQUIRES_BORINGCRYPTO;
    TinkFipsUtil.AlgorithmFipsCompatibility notFips = TinkFipsUtil.AlgorithmFipsCompatibility.ALGORITHM_NOT_FIPS;
    switch (kind) {
      case 7: {
        AesCmacKey aesCmacKey = (AesCmacKey) key;
        // Only 32-byte AES-CMAC keys pass; a 16-byte key throws here.
        if (aesCmacKey.parameters.keySizeBytes != 32) {
          throw new GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes");
        }
        // The size check comes before the FIPS check, so a wrong-size key reports its size error
        // even when AES-CMAC would be refused for FIPS mode.
        if (!notFips.a()) {
          throw new GeneralSecurityException("Cannot use AES-CMAC in FIPS-mode.");
        }
        // When a provider exists, a provider-backed ChunkedMac is tried first. If that throws, the
        // error is dropped and the no-argument ChunkedMac is returned, the same result as when
        // there is no provider.
        Provider provider = ProviderUtil.getProvider();
        if (provider != null) {
          try {
            return ChunkedMac.create(aesCmacKey, provider);
          }
          catch (GeneralSecurityException ignored) {}
        }
        return new ChunkedMac();
      }
      // Kind 8 applies the same 32-byte rule, then passes the CMAC factory output for this key
      // size and key bytes to EllipticCurveUtils.check before returning a new KeyGenerator.
      case 8: {
        AesCmacKey aesCmacKey = (AesCmacKey) key;
        AesCmacParameters parameters = aesCmacKey.parameters;
        int keySize = parameters.keySizeBytes;
        if (keySize != 32) {
          throw new GeneralSecurityException("AesCmacKey size wrong, must be 32 bytes");
        }
        KeyGenerator keyGenerator = new KeyGenerator();
        EllipticCurveUtils.check(CmacFactory.create(CmacParams.forKeySize(keySize), aesCmacKey.keyBytes));
        aesCmacKey.outputPrefix.toByteArray();
        if (parameters.variant.equals(AesCmacVariant.LEGACY)) {
          Arrays.copyOf(suffix, 1);
        }
        return keyGenerator;
      }
      case 9: {
        HmacKey hmacKey = (HmacKey) key;
        ChunkedMac macPrimitive = new ChunkedMac();
        // HMAC is refused with GeneralSecurityException unless the BoringCrypto-required
        // compatibility check passes.
        if (!requiresBoringCrypto.a()) {
          throw new GeneralSecurityException("Can not use HMAC in FIPS-mode, as BoringCrypto module is not available.");
        }
        return macPrimitive;
      }
      case 10: {
        HmacKey hmacKey = (HmacKey) key;
        KeyGenerator keyGenerator = new KeyGenerator();
        // The JCE algorithm name is "HMAC" followed by the hash type's string form, and the raw
        // key bytes are wrapped in a SecretKeySpec labelled HMAC.
        String algorithm = "HMAC" + hmacKey.parameters.hashType;
        byte[] keyValue = ((SecretBytes) hmacKey.keyBytes.value).toByteArray();
        SecretKeySpec secretKeySpec = new SecretKeySpec(keyValue, "HMAC");
        new HmacKeyWrapper(algorithm, secretKeySpec);
        HmacParameters parameters = hmacKey.parameters;
        hmacKey.outputPrefix.toByteArray();
        if (parameters.variant.equals(HmacVariant.LEGACY)) {
          Arrays.copyOf(suffix, 1);
        }
        return keyGenerator;
      }
      case 11: {
        // Kind 11 validates the wrapped serialization, then asks the global registry for the key
        // manager of its type URL and builds the primitive from the serialized value.
        ProtoKeySerialization serialization = ((KeySerializationWrapper) key).serialization;
        KeySerializationWrapper.validate(serialization);
        Integer idRequirement = serialization.idRequirement;
        Primitive primitive = (Primitive) Registry.GLOBAL.getKeyManager(serialization.typeUrl, Primitive.class)
            .getPrimitive(serialization.value);
        // The prefix is chosen by the prefix type's ordinal: 1 gives a tink prefix, 2 and 4 a
        // legacy prefix, and 3 the empty prefix. Any other ordinal, including 0, throws "unknown
        // output prefix type".
        int ordinal = serialization.outputPrefixType.ordinal();
        if (ordinal != 1) {
          if (ordinal != 2) {
            if (ordinal == 3) {
              Prefixes.EMPTY.toByteArray();
            } else {
              if (ordinal != 4) {
                throw new GeneralSecurityException("unknown output prefix type");
              }
              Prefixes.legacyPrefix(idRequirement).toByteArray();
            }
          } else {
            Prefixes.legacyPrefix(idRequirement).toByteArray();
          }
        } else {
          Prefixes.tinkPrefix(idRequirement).toByteArray();
        }
        return new LegacyMac();
      }
      case 27: {
        // The private key spec combines the private scalar with the curve spec mapped through
        // EcdsaSigner.CURVES. The KeyFactory comes from the provider when one exists, otherwise
        // from the KeyAgreement policy factory.
        EcdsaPrivateKey ecdsaPrivateKey = (EcdsaPrivateKey) key;
        Provider provider = ProviderUtil.getProvider();
        Enums.HashType hashType =
            (Enums.HashType) EcdsaSigner.HASH_TYPES.convert(ecdsaPrivateKey.publicKey.parameters.hashType);
        EnumMapper encodings = EcdsaSigner.ENCODINGS;
        EcdsaPublicKey publicKey = ecdsaPrivateKey.publicKey;
        EllipticCurves.EcdsaEncoding encoding =
            (EllipticCurves.EcdsaEncoding) encodings.convert(publicKey.parameters.encoding);
        EnumMapper curves = EcdsaSigner.CURVES;
        EcdsaParams params = publicKey.parameters;
        ECParameterSpec eCParams = EllipticCurveUtils.curveSpec((EllipticCurves.CurveType) curves.convert(params.curve));
        BigInteger privateValue = (BigInteger) ecdsaPrivateKey.privateValue.value;
        ECPrivateKeySpec privateKeySpec = new ECPrivateKeySpec(privateValue, eCParams);
        ECPrivateKey eCPrivateKey = (ECPrivateKey) (provider != null ? KeyFactory.getInstance("EC", provider)
            : (KeyFactory) KeyAgreement.KEY_FACTORY.policy.getInstance("EC")).generatePrivate(privateKeySpec);
        ecdsaPrivateKey.getOutputPrefix().toByteArray();
        if (params.variant.equals(EncodingTypes.LEGACY)) {
          byte[] legacySuffix = SignatureFactory.LEGACY_SUFFIX;
        } else {
          byte[] noSuffix = SignatureFactory.NO_SUFFIX;
        }
        SignatureFactory signatureFactory = new SignatureFactory();
        // The BoringCrypto check runs only after the private key is generated, so an invalid key
        // spec fails with its own exception before any FIPS error.
        if (!requiresBoringCrypto.a()) {
          throw new GeneralSecurityException("Can not use ECDSA in FIPS-mode, as BoringCrypto is not available.");
        }
        // The hash type is validated last, just before the signer object is returned.
        HashUtils.validate(hashType);
        new StringBuilder().append(hashType).append("withECDSA");
        return signatureFactory;
      }
      case 28: {
        // Builds the verifying side from the curve and the public point. The EcdsaSigner receives
        // the hash, the encoding, the key's output prefix, and a suffix chosen by variant:
        // LEGACY_SUFFIX for LEGACY and NO_SUFFIX otherwise, along with the provider, which may be
        // null.
        EcdsaPublicKey ecdsaPublicKey = (EcdsaPublicKey) key;
        byte[] noSuffix = EcdsaSigner.NO_SUFFIX;
        Provider provider = ProviderUtil.getProvider();
        EnumMapper curves = EcdsaSigner.CURVES;
        EcdsaParams params = ecdsaPublicKey.parameters;
        ECParameterSpec eCParams = EllipticCurveUtils.curveSpec((EllipticCurves.CurveType) curves.convert(params.curve));
        ECPoint point = ecdsaPublicKey.point;
        ECPublicKeySpec publicKeySpec = new ECPublicKeySpec(point, eCParams);
        ECPublicKey eCPublicKey = (ECPublicKey) (provider != null ? KeyFactory.getInstance("EC", provider)
            : (KeyFactory) KeyAgreement.KEY_FACTORY.policy.getInstance("EC")).generatePublic(publicKeySpec);
        Enums.HashType hashType = (Enums.HashType) EcdsaSigner.HASH_TYPES.convert(params.hashType);
        EllipticCurves.EcdsaEncoding encoding = (EllipticCurves.EcdsaEncoding) EcdsaSigner.ENCODINGS.convert(params.encoding);
        byte[] outputPrefix = ecdsaPublicKey.outputPrefix.toByteArray();
        byte[] signatureSuffix = params.variant.equals(EncodingTypes.LEGACY) ? EcdsaSigner.LEGACY_SUFFIX : EcdsaSigner.NO_SUFFIX;
        return new EcdsaSigner(eCPublicKey, hashType, encoding, outputPrefix, signatureSuffix, provider);
      }
      default: {
        // Any other kind is treated as Ed25519. After the FIPS check, SignatureFactory.create is
        // tried; if it throws, a fallback Ed25519Signer is built after checking FIPS mode again
        // and requiring a 32-byte private key.
        Ed25519PrivateKey ed25519PrivateKey = (Ed25519PrivateKey) key;
        Object result = ed25519PrivateKey;
        if (!notFips.a()) {
          throw new GeneralSecurityException("Can not use Ed25519 in FIPS-mode.");
        }
        try {
          result = SignatureFactory.create(ed25519PrivateKey);
        }
        catch (GeneralSecurityException generalSecurityException) {
          byte[] privateKeyBytes = ((SecretBytes) ed25519PrivateKey.privateKeyBytes.value).toByteArray();
          ed25519PrivateKey.getOutputPrefix().toByteArray();
          ed25519PrivateKey.publicKey.parameters.variant.equals(Ed25519Variant.LEGACY);
          Ed25519Signer ed25519Signer = new Ed25519Signer();
          if (!notFips.a()) {
            throw new GeneralSecurityException("Can not use Ed25519 in FIPS-mode.");
          }
          // The length is checked on the raw private bytes. A 64-byte value throws
          // IllegalArgumentException, which this method does not convert to
          // GeneralSecurityException.
          if (privateKeyBytes.length != 32) {
            throw new IllegalArgumentException("Given private key's length is not 32");
          }
          // The public point is derived from the expanded private key and encoded before the
          // fallback signer is returned.
          ProviderUtil.derivePublicPoint(ProviderUtil.expandPrivateKey(privateKeyBytes)).encode();
          result = ed25519Signer;
        }
        return result;
      }
    }
  }

  /**
   * Turns a typed key into a ProtoKeySerialization. Kind 6 validates the wrapped serialization and
   * returns it as is; kind 16 serializes an AES-CMAC key; other kinds serialize an HMAC key. Both
   * typed branches nest the params in the key proto, copy the secret into a ByteString and mark
   * the material SYMMETRIC.
   */
  @Override
  public ProtoKeySerialization serializeKey(com.bumptech.glide.c_2 key)
      throws GeneralSecurityException {
    switch (kind) {
      case 6: {
        ProtoKeySerialization serialization = ((KeySerializationWrapper) key).serialization;
        KeySerializationWrapper.validate(serialization);
        return serialization;
      }
      case 16: {
        AesCmacKey aesCmacKey = (AesCmacKey) key;
        com.google.crypto.tink.shaded.protobuf.p_2 aesCmacKeyBuilder = AesCmacKeyProto.newBuilder();
        AesCmacParameters parameters = aesCmacKey.parameters;
        com.google.crypto.tink.shaded.protobuf.p_2 aesCmacParamsBuilder = AesCmacKeyVariant.newBuilder();
        int tagSize = parameters.tagSizeBytes;
        aesCmacParamsBuilder.d();
        AesCmacKeyVariant.setTagSize((AesCmacKeyVariant) aesCmacParamsBuilder.b, tagSize);
        AesCmacKeyVariant params = (AesCmacKeyVariant) aesCmacParamsBuilder.a();
        aesCmacKeyBuilder.d();
        AesCmacKeyProto.setParams((AesCmacKeyProto) aesCmacKeyBuilder.b, params);
        // The secret is copied into a plain array only to fill the key proto. The key's ID
        // requirement is passed through unchanged so parseKey can restore it from the
        // serialization.
        byte[] byteArray = ((SecretBytes) aesCmacKey.keyBytes.value).toByteArray();
        ByteString byteString = ByteString.i(byteArray, 0, byteArray.length);
        aesCmacKeyBuilder.d();
        AesCmacKeyProto.setKeyValue((AesCmacKeyProto) aesCmacKeyBuilder.b, byteString);
        ByteString value = ((AesCmacKeyProto) aesCmacKeyBuilder.a()).e();
        OutputPrefixType outputPrefixType = PrefixConverter.toProto(aesCmacKey.parameters.variant);
        Integer idRequirement = aesCmacKey.idRequirement;
        return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.AesCmacKey", value,
            KeyData.KeyMaterialType.SYMMETRIC, outputPrefixType, idRequirement);
      }
      default: {
        HmacKey hmacKey = (HmacKey) key;
        com.google.crypto.tink.shaded.protobuf.p_2 hmacKeyBuilder = HmacKeyProto.newBuilder();
        HmacParameters parameters = hmacKey.parameters;
        com.google.crypto.tink.shaded.protobuf.p_2 hmacKeyParamsBuilder = HmacKeyParams.newBuilder();
        int tagSize = parameters.tagSizeBytes;
        hmacKeyParamsBuilder.d();
        HmacKeyParams.setTagSize((HmacKeyParams) hmacKeyParamsBuilder.b, tagSize);
        HashType hashType = (HashType) HmacEnumMappers.HASH_TYPES.convert(parameters.hashType);
        hmacKeyParamsBuilder.d();
        HmacKeyParams.setHash((HmacKeyParams) hmacKeyParamsBuilder.b, hashType);
        HmacKeyParams hmacKeyParams = (HmacKeyParams) hmacKeyParamsBuilder.a();
        hmacKeyBuilder.d();
        HmacKeyProto.setParams((HmacKeyProto) hmacKeyBuilder.b, hmacKeyParams);
        byte[] byteArray = ((SecretBytes) hmacKey.keyBytes.value).toByteArray();
        ByteString byteString = ByteString.i(byteArray, 0, byteArray.length);
        hmacKeyBuilder.d();
        HmacKeyProto.setKeyValue((HmacKeyProto) hmacKeyBuilder.b, byteString);
        ByteString value = ((HmacKeyProto) hmacKeyBuilder.a()).e();
        OutputPrefixType outputPrefixType = (OutputPrefixType) HmacEnumMappers.VARIANTS.convert(hmacKey.parameters.variant);
        Integer idRequirement = hmacKey.idRequirement;
        return ProtoKeySerialization.create("type.googleapis.com/google.crypto.tink.HmacKey", value,
            KeyData.KeyMaterialType.SYMMETRIC, outputPrefixType, idRequirement);
      }
    }
  }

  /**
   * Kind 2 yields the Integer 403; every other kind yields -1, autoboxed to an Integer.
   */
  @Override
  public Object then(Task task) {
    switch (kind) {
      case 2: {
        return Integer.valueOf(403);
      }
      default: {
        return -1;
      }
    }
  }

  /**
   * Collects every registered LibraryVersion from the container and pairs that set with one
   * process-wide WrappedDelegate. The delegate is created lazily with double-checked locking: the
   * first read skips the lock once the delegate exists, and the second read inside the lock stops
   * two threads from each creating one.
   */
  @Override
  public Object create(ApiRetrofit apiRetrofit) {
    Set set = apiRetrofit.setOf(Qualifier.of(LibraryVersion.class));
    WrappedDelegate wrappedDelegate = WrappedDelegate.instance;
    if (wrappedDelegate == null) {
      synchronized (WrappedDelegate.class) {
        wrappedDelegate = WrappedDelegate.instance;
        if (wrappedDelegate == null) {
          wrappedDelegate = new WrappedDelegate(0);
          WrappedDelegate.instance = wrappedDelegate;
        }
      }
    }
    return new HeartbeatInfo(set, wrappedDelegate);
  }

  @Override
  public void onActivityResult(Object object) {
    FullScreenWebViewDisplay.f((ResultData) object);
  }

  /**
   * A successful task only logs. On failure, the task's exception is passed to
   * TaggedHolder.reportFailure under the label "fetch".
   */
  @Override
  public void onComplete(Task task) {
    if (task.isSuccessful()) {
      Log.d("AppRemoteConfig", "Remote config fetched for next launch");
      return;
    }
    TaggedHolder.reportFailure("fetch", task.getException());
  }

  /**
   * The result is cast to String, so a non-String value throws ClassCastException before anything
   * is logged.
   */
  @Override
  public void onSuccess(Object object) {
    Logger2.info("Starting InAppMessaging runtime with Installation ID " + (String) object);
  }

  @Override
  public void run() {
    AdPolicy.enforce();
  }

  /**
   * This constructor ignores its argument and fixes kind to 13, a value that no case in this class
   * names, so every method runs its default branch.
   */
  public KeyProtoAdapter(TaggedHolder holder) {
    this.kind = 13;
  }
}
