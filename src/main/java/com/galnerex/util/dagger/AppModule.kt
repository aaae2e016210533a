/*
 * Dagger module built from the MainApplication; it stores no field and provides no bindings.
 */
package com.galnerex.util.dagger

import dagger.Module

@Module
class AppModule(mainApplication: MainApplication)
