package com.mobile.fonetool.adapter
