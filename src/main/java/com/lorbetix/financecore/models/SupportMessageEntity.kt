package com.lorbetix.financecore.models

/** The support_messages row is the SupportMessage that SupportDao reads and writes. */
typealias SupportMessageEntity = SupportMessage
