package app.network

enum class NetworkType { WIFI, CELLULAR, ETHERNET, OTHER, OFFLINE }
