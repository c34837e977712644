package com.garrino.cdr.domain

/**
 * Base of the learning content models: every one is known by its id in the learning database.
 */
open class EntityLearning(val id: Int)
