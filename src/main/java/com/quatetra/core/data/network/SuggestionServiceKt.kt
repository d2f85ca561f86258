package com.quatetra.core.data.network
