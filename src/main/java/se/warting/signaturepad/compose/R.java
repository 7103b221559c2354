package se.warting.signaturepad.compose;

public final class R {
  private R() {

  }
}
