package com.ixtefen.gxx.protocol.protobuf.QRCode;

import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

/**
 * What a QR code points to: a user or a group.
 */
public enum QrCodeType implements WireEnum {
  QR_CODE_USER(1),
  QR_CODE_GROUP(2);

  public static final ProtoAdapter<QrCodeType> ADAPTER = ProtoAdapter.newEnumAdapter(QrCodeType.class);

  private final int value;

  QrCodeType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static QrCodeType fromValue(int value) {
    switch (value) {
      case 1: return QR_CODE_USER;
      case 2: return QR_CODE_GROUP;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }
}
