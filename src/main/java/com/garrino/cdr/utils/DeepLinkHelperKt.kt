package com.garrino.cdr.utils
