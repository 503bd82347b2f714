/*
 * Carries a single mutable Boolean flag, set at construction and reassignable afterwards.
 */
package com.eldatia.kuaijiltg.app.event

class SubjectGroupEvent(var changed: Boolean)
