package com.rennomex.hrv.services.measurement

class MeasurementException(type: Type) : Exception("Network Exception: " + type.name) {
        
        /**
         * MeasurementActive is raised when an upload is requested for a measurement that has no
         * end yet.
         */
        enum class Type {/**
         * The given measurement id was null
         */
        InvalidMeasurementId, /**
         * The given server id was null
         */
        InvalidServerId, /**
         * No Measurement with the given id was found
         */
        MeasurementNotFound, MeasurementActive
}
}
