/*
 * Makes the models' Requirement usable in this package under the same name, without an import.
 */
package com.lorbetix.financecore.ui.screens

typealias Requirement = com.lorbetix.financecore.models.Requirement
