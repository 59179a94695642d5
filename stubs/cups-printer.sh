#!/usr/bin/env bash
# Stand-in for a real printer: CUPS with its PDF printer driver (cups-pdf), from Debian's
# packages, and an enabled queue named Boletos. Each job printed to it is written as a PDF file
# to $HOME/PDF of the user who printed it (/root/PDF for root), named after the job.
# Run as root; it can run again.
set -eu
if ! dpkg -s cups cups-bsd printer-driver-cups-pdf >/dev/null 2>&1; then
    apt-get update
    DEBIAN_FRONTEND=noninteractive apt-get install -y cups cups-bsd printer-driver-cups-pdf
fi
# Asks the scheduler itself: a killed cupsd can linger as a zombie that pgrep still lists.
lpstat -r | grep -qx 'scheduler is running' || cupsd
for _ in $(seq 30); do
    lpstat -r | grep -qx 'scheduler is running' && break
    sleep 1
done
lpadmin -p Boletos -E -v cups-pdf:/ -m lsb/usr/cups-pdf/CUPS-PDF_noopt.ppd
lpstat -p Boletos
