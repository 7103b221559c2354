package se.pelmevan.signaturepad.compose;

public final class R {
  private R() {

  }
}
