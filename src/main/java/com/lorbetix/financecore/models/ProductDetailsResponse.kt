/*
 * Product details reply in the generic wrapper; its data may be null.
 */
package com.lorbetix.financecore.models

import com.lorbetix.financecore.network.GenericResponse

typealias ProductDetailsResponse = GenericResponse<ProductDetailData?>
