package com.garrino.cdr.engine
