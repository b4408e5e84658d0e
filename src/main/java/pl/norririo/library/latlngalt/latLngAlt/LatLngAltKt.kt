package pl.norririo.library.latlngalt.latLngAlt
