package com.torvevia.ras21.servercore.requestsubsystem;
